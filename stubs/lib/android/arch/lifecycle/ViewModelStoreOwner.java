// Stand-in for android.arch.lifecycle:viewmodel 1.1.1, which no registry here serves.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
