/*
 * ButterKnife binder for HomeActivity: bind hands the target, finder and source to a new
 * HomeActivityBinding and returns it as the Unbinder.
 */
package com.velsalix.focus.videoplayer;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeActivity_ViewBinder implements ViewBinder<HomeActivity> {
  @Override public Unbinder bind(Finder finder, final HomeActivity target, Object source) {
    return new HomeActivityBinding<>(target, finder, source);
  }
}
