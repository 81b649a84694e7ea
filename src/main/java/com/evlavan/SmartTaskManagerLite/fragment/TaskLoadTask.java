/*
 * Loads home screen data off the UI thread. onPreExecute shows a progress dialog, and
 * doInBackground reads the battery state and has HomeFragment fill battery, task and RAM info.
 * onPostExecute dismisses the dialog, shows any error and then builds the views. When loading
 * throws IllegalArgumentException, the message is kept and the task cancels itself, and
 * onCancelled calls onPostExecute so the same finishing steps still run.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.InflateException;
import android.widget.Toast;

import com.evlavan.SmartTaskManagerLite.R;

import java.util.ArrayList;

/**
 * 홈 화면 정보 로딩용 어싱크 태스크
 * 
 */
final class TaskLoadTask extends AsyncTask
{
	private String errorMessage = null;

	/**
	 * The list is returned as is and onPostExecute ignores its argument; the results live in
	 * HomeFragment's fields.
	 */
	private ArrayList resultList = new ArrayList();

	TaskLoadTask(HomeFragment home)
	{
		super();
		this.home = home;
		this.mProgress = new ProgressDialog(home.getActivity(), R.style.progressDialog);
	}

	private ArrayList loadAll()
	{
		try
		{
			// A null receiver makes registerReceiver return the current sticky battery broadcast
			// without registering anything.
			home.intent = home.getActivity().registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
			home.setBattery(home.intent);
			home.addTaskInfo();
			home.addRamInfo();

		}
		catch (IllegalArgumentException e)
		{
			errorMessage = e.getMessage();
			// After cancel(true), AsyncTask calls onCancelled, which hands on to onPostExecute.
			cancel(true);
		}

		return resultList;
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		return loadAll();
	}

	/** A load that failed cancels the task; the dialog, the error toast and the views still follow. */
	@Override
	protected final void onCancelled()
	{
		super.onCancelled();
		onPostExecute(null);
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		try
		{
			mProgress.dismiss();
		}
		catch (IllegalArgumentException localIllegalArgumentException)
		{
			localIllegalArgumentException.printStackTrace();
		}
		// errorMessage is set only in loadAll's catch block, so a successful load shows no toast.
		if (errorMessage != null)
		{
			Toast.makeText(home.getActivity(), errorMessage, 0).show();
		}

		// The views are built first, then the memo lines are added and the RAM info is shown, all
		// from data the background step stored.
		home.initView("onResume");
		home.addMemoLines();
		home.showRamInfo();
	}

	@Override
	protected final void onPreExecute()
	{
		try
		{
			mProgress.setMessage(home.getString(R.string.dialog_loading_short));
			mProgress.show(); // 프로그레스 다이얼로그 표시
		}
		catch (InflateException e)
		{
			e.printStackTrace();
		}
	}

	private ProgressDialog mProgress;

	final HomeFragment home;
}
