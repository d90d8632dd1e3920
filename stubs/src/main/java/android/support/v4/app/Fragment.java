// Stand-in for the old support library's Fragment, which Glide 3's Glide.with(...) overloads name. The app is on
// AndroidX, so nothing extends it; it only lets those overloads resolve and Glide's instanceof checks run.
package android.support.v4.app;

public class Fragment {
}
