/*
 * Drives the process list refresh for ProcessFragment on the handler's looper. Message 1 replaces
 * the resource updater, copies processList.items into the adapter, updates the summary and posts
 * refreshRunnable again after 1, 2 or 4 seconds, depending on refreshLevel. Message 202 only
 * redraws the list. Message 201 redraws it, and first recopies the items when arg1 is 1.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

final class ProcessListHandler extends Handler
{

    final ProcessFragment owner;

    ProcessListHandler(ProcessFragment owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what) {
            default:
                return;

            case 1:
                // The previous updater is only asked to stop through its flag and is not waited
                // for, so both may run for a short time.
                if (owner.resourceUpdater != null)
                {
                    owner.resourceUpdater.stopRequested = true;
                }
                owner.resourceUpdater = new ProcessResourceUpdater((Activity)owner.context, owner.processList, owner.handler);
                owner.resourceUpdater.start();
                ArrayAdapter arrayadapter = (ArrayAdapter)owner.getListView().getAdapter();
                // With notification off, the clear and each add do not redraw the list; the single
                // notifyDataSetChanged below redraws it once and turns the flag back on.
                arrayadapter.setNotifyOnChange(false);
                // The copy holds the processList lock, so other code that locks the same object
                // cannot change the items halfway through.
                synchronized (owner.processList)
                {
                    arrayadapter.clear();
                    int i = owner.processList.items.size();
                    for (int j = 0; j < i; j++){
                        arrayadapter.add(owner.processList.items.get(j));
                    }
                }
                arrayadapter.notifyDataSetChanged();
                owner.updateSummary();
                // Schedule the next refresh according to the chosen refresh level
                switch(owner.refreshLevel)
                {
                    case 0:
                        owner.handler.postDelayed(owner.refreshRunnable, 1000L);
                        return;
                    case 1:
                        owner.handler.postDelayed(owner.refreshRunnable, 2000L);
                        return;
                    case 2:
                        owner.handler.postDelayed(owner.refreshRunnable, 4000L);
                        return;
                }
                // Any other refreshLevel posts nothing, so the timed cycle ends here.
                return;

            case 202:
                // Any exception here is dropped without logging.
                try
                {
                    ((ArrayAdapter)owner.getListView().getAdapter()).notifyDataSetChanged();
                    return;
                }
                catch(Exception exception)
                {
                    return;
                }

            case 201:
                try
                {
                    ArrayAdapter arrayadapter1 = (ArrayAdapter)owner.getListView().getAdapter();
                    // An arg1 of 1 recopies the items; any other value only redraws the adapter's
                    // current contents.
                    if(message.arg1 == 1)
                    {
                        arrayadapter1.setNotifyOnChange(false);
                        synchronized(owner.processList)
                        {
                            arrayadapter1.clear();
                            int k = owner.processList.items.size();
                            for(int l = 0; l < k; l++){
                                arrayadapter1.add(owner.processList.items.get(l));
                            }
                        }
                    }
                    arrayadapter1.notifyDataSetChanged();
                }
                catch(Exception exception1)
                {
                    exception1.printStackTrace();
                }
                break;
        }
    }
}
