// Stand-in for android.arch.lifecycle:extensions 1.1.1, whose view model classes no registry here serves.
package android.arch.lifecycle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class ViewModelProviders {
    public static ViewModelProvider of(FragmentActivity activity) {
        return of(activity, null);
    }

    public static ViewModelProvider of(Fragment fragment) {
        return of(fragment, null);
    }

    public static ViewModelProvider of(FragmentActivity activity, ViewModelProvider.Factory factory) {
        // A null factory gives NewInstanceFactory here, not the library's AndroidViewModelFactory,
        // so view models that take an Application fail.
        return new ViewModelProvider(activity.getViewModelStore(), factory != null ? factory : new ViewModelProvider.NewInstanceFactory());
    }

    public static ViewModelProvider of(Fragment fragment, ViewModelProvider.Factory factory) {
        return new ViewModelProvider(fragment.getViewModelStore(), factory != null ? factory : new ViewModelProvider.NewInstanceFactory());
    }
}
