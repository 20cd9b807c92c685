/*
 * Listener for the group-count show animation. It keeps the group count and login guide hidden and
 * locked while the animation runs, then reveals them when it ends.
 */
package com.skt.prod.phonebook.activity.main;

final class GroupCountShowAnimationListener implements android.view.animation.Animation.AnimationListener {

	final MainActivity activity;
	
	/**
	 * 생성자.
	 * 
	 * @param activity
	 */
	GroupCountShowAnimationListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(android.view.animation.Animation animation) {
		// 애니메이션이 진행되는 동안 그룹 카운트를 감춘다
		if (activity.mainView != null){
			activity.mainView.setGroupCountVisible(false);
			activity.mainView.setLoginGuideVisible(false);
			// Locking keeps the login guide hidden until onAnimationEnd unlocks it.
			activity.mainView.setLoginGuideVisibleLock(true);
		}
	}
	
	@Override
	public void onAnimationRepeat(android.view.animation.Animation animation) {				
	}
	
	@Override
	public void onAnimationEnd(android.view.animation.Animation animation) {
		// 그룹 카운트 팝업을 노출시킨다
		if (activity.mainView != null){
			// The count appears only when the group has at least one member; with 0 members it
			// stays hidden. The guide is unlocked first and then shown.
			if (activity.mainView.getGroupMemberCount() > 0){
				activity.mainView.setGroupCountVisible(true);
			}
			activity.mainView.setLoginGuideVisibleLock(false);
			activity.mainView.setLoginGuideVisible(true);
		}
	}
}
