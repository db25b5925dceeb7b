/*
 * Base fragment that gives each instance a random request code prefix, fills an empty title from
 * its class name, and tracks whether it is attached. It also relays activity results posted on the
 * shared ActivityResultBus into this fragment's own onActivityResult, but only while the fragment
 * is resumed. Subclasses such as RestFragment build on requestCodeBase to keep their request tags
 * apart.
 */
package it.telvitec.mclibmodule.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.squareup.otto.Subscribe;

import it.telvitec.mclibmodule.activity.MaterialActivity;
import it.telvitec.mclibmodule.tools.ActivityResultBus;
import it.telvitec.mclibmodule.tools.ActivityResultEvent;

public class BaseFragment extends Fragment {
    /**
     * Set once per fragment instance; RestFragment prefixes its request tags with it.
     */
    protected int requestCodeBase;

    private String title = "";
    private boolean titleLoaded = false;
    private boolean autoTitle = true;
    private boolean attached;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Math.random() * 600.9 truncates to a whole number from 0 to 600, and multiplying by 100
        // gives a multiple of 100 up to 60000; for example 0.5 gives 300.45, then 300, then 30000.
        requestCodeBase = ((int) (Math.random() * 600.9)) * 100;
        Log.i("BaseFragment", "CALL_CODE: "+requestCodeBase);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility alone does not set the title; it is recomputed only when the fragment becomes
        // visible and titleLoaded is already true.
        if(isVisibleToUser && titleLoaded) {
            deriveTitle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered here and removed in onPause, so the bus holds it only between those
        // two calls.
        ActivityResultBus.getInstance().register(busListener);
        // While titleLoaded is false, every resume runs deriveTitle again.
        if(!titleLoaded) deriveTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityResultBus.getInstance().unregister(busListener);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAutoTitle(boolean autoTitle) {
        this.autoTitle = autoTitle;
    }

    /**
     * Only an empty or null title is filled, so a title given through setTitle is kept. A class
     * named ProfileFragment gets "Profile", and a class name without "Fragment" leaves the title
     * empty.
     */
    private void deriveTitle(){
        if(title == null || title.isEmpty()){
            String name = this.getClass().getSimpleName();
            if(name.contains("Fragment")){
                title = name.replace("Fragment", "");
            }
        }
    }

    public void popBackStackIfNeeded(){
        // The host activity must be a MaterialActivity. The method pops one back stack entry and
        // does nothing when the stack is empty.
        MaterialActivity materialActivity = ((MaterialActivity)getActivity());
        int count = materialActivity.getSupportFragmentManager().getBackStackEntryCount();
        if(count > 0){
            materialActivity.getSupportFragmentManager().popBackStack();
        }
    }

    // Forwards activity results posted on the bus to this fragment's result callback
    private Object busListener = new Object() {
        // Otto delivers events only to public methods marked @Subscribe on the registered object,
        // which is why this is an anonymous object with such a method.
        @Subscribe
        public void onActivityResultReceived(ActivityResultEvent event) {
            int requestCode = event.getRequestCode();
            int resultCode = event.getResultCode();
            Intent data = event.getData();
            // The result goes through the fragment's own onActivityResult, so subclasses handle
            // bus-delivered results in their usual override.
            BaseFragment.this.onActivityResult(requestCode, resultCode, data);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.attached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.attached = false;
    }

    /**
     * True from onAttach(Context) until onDetach().
     */
    public boolean isAttached() {
        return attached;
    }
}
