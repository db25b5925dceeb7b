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
     * Static, so all fragment instances share the value set by the most recent creation;
     * RestFragment prefixes its request tags with it.
     */
    protected static int requestCodeBase;

    private String title = "";
    private boolean titleLoaded = false;
    private boolean autoTitle = true;
    private boolean attached;



    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // Yields a multiple of 100 from 0 to 60000. For example, a random value of 0.5 gives 300 *
        // 100 = 30000.
        requestCodeBase = ((int) (Math.random() * 600.9)) * 100;
        Log.i("BaseFragment", "CALL_CODE: "+requestCodeBase);
    }

    @Override
    public void h(boolean isVisibleToUser) {
        super.h(isVisibleToUser);
        // The title is derived again only after titleLoaded has become true.
        if(isVisibleToUser && titleLoaded) {
            deriveTitle();
        }
    }

    @Override
    public void I() {
        super.I();
        // The listener is registered here and removed in c, so the bus holds it only between those
        // two calls.
        ActivityResultBus.getInstance().register(busListener);
        if(!titleLoaded) deriveTitle();
    }

    @Override
    public void c() {
        super.c();
        ActivityResultBus.getInstance().unregister(busListener);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAutoTitle(boolean autoTitle) {
        this.autoTitle = autoTitle;
    }

    /**
     * Falls back to the class name without "Fragment", so "ProfileFragment" becomes "Profile". A
     * class name without "Fragment" leaves the title empty.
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
        // Assumes the host is a MaterialActivity; any other host makes the cast throw
        // ClassCastException.
        MaterialActivity materialActivity = ((MaterialActivity)t());
        int count = materialActivity.I().e();
        if(count > 0){
            materialActivity.I().c();
        }
    }

    // Forwards activity results posted on the bus to this fragment's result callback
    private Object busListener = new Object() {
        @Subscribe
        public void onActivityResultReceived(ActivityResultEvent event) {
            int requestCode = event.getRequestCode();
            int resultCode = event.getResultCode();
            Intent data = event.getData();
            BaseFragment.this.a(requestCode, resultCode, data);
        }
    };

    @Override
    public void a(Context context) {
        super.a(context);
        this.attached = true;
    }

    @Override
    public void j() {
        super.j();
        this.attached = false;
    }

    /**
     * True from a(Context) until j().
     */
    public boolean isAttached() {
        return attached;
    }
}
