package cn.zalmevex.zip.allround;

/**
 * Implementers must define all four callbacks, since none has a default.
 */
public interface LifecycleCallbacks {
  void onCreate();

  void onResume();

  void onPause();

  void onDestroy();
}
