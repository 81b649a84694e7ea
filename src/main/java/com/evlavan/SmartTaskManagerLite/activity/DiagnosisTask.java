package com.evlavan.SmartTaskManagerLite.activity;

import android.os.AsyncTask;
import android.widget.Toast;

/**
 * Runs startStateCheckThread then loadTaskInfo off the UI thread and reports back on the UI thread.
 */
final class DiagnosisTask extends AsyncTask {
	final Diagnosis diagnosis;
	private String errorMessage = null;
	private DiagnosisTask(Diagnosis diagnosis) {this.diagnosis = diagnosis;}

	/**
	 * The byte argument is never read; it only selects this constructor.
	 */
	DiagnosisTask(Diagnosis diagnosis, byte unused) {this(diagnosis);}

	private String fetchDiagnosis() {
		// Stays empty when the diagnosis throws.
		String diagnosisResult = "";

		try {
			diagnosisResult = diagnosis.startStateCheckThread();
			diagnosis.loadTaskInfo();
	    } catch (IllegalArgumentException e) {
		    errorMessage = e.getMessage();
		    // Keeps the message and cancels, so the task ends through onCancelled, which hands on
		    // to onPostExecute.
		    cancel(true);
	    } catch (Exception e) {
		    errorMessage = e.getMessage();
		    cancel(true);
		}
	
		return diagnosisResult;
	}

	@Override protected final void onPreExecute() {}
	@Override protected final Object doInBackground(Object... params) {return fetchDiagnosis();}

	@Override protected final void onPostExecute(Object result) {
		// A toast appears only when an error message was kept.
		if (errorMessage != null) Toast.makeText(this.diagnosis.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
		diagnosis.updateCountTexts();
	}

	/**
	 * Reached instead of onPostExecute after a cancel, so it shows the error and the counts the
	 * same way.
	 */
	@Override protected final void onCancelled() {super.onCancelled(); onPostExecute(null);}
}
