/*
 * Listener for the group-count hide animation. When the animation starts, it hides the group count
 * and login guide and locks the guide hidden; repeat and end do nothing.
 */
package com.skt.prod.phonebook.activity.main;

final class GroupCountHideAnimationListener implements android.view.animation.Animation.AnimationListener {

	final MainActivity activity;
	
	/**
	 * 생성자.
	 * 
	 * @param activity
	 */
	GroupCountHideAnimationListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(android.view.animation.Animation animation) {
		// mainView may be null; every step is then skipped.
		if (activity.mainView != null){
			activity.mainView.setGroupCountVisible(false);
			activity.mainView.setLoginGuideVisible(false);
			// The lock stays on after this animation; only GroupCountShowAnimationListener
			// releases it, when its animation ends.
			activity.mainView.setLoginGuideVisibleLock(true);
		}
	}

	@Override
	public void onAnimationRepeat(android.view.animation.Animation animation) {
	}

	@Override
	public void onAnimationEnd(android.view.animation.Animation animation) {
	}
}
