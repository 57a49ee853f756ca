package com.evlelor.videoplayer.di;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@link Module}s, their provided types, and their injectable types.
 */
public final class MainModule$$ModuleAdapter extends ModuleAdapter<MainModule> {
  /**
   * The "members/" keys request member injection. They must match the injects list in MainModule.
   */
  private static final String[] INJECTS = { "members/com.evlelor.videoplayer.activity.MainActivity", "members/com.evlelor.videoplayer.MyApp", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public MainModule$$ModuleAdapter() {
    // complete=true requires every dependency to resolve within this module's graph.
    super(INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/,
        false /*library*/);
  }
}
