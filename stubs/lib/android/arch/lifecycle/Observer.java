// Stand-in for android.arch.lifecycle:livedata-core 1.1.1, which no registry here serves.
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
