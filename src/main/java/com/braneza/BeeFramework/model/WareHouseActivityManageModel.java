/*
 * Three static lists of screens, each kept in the order added, where an add ignores a screen
 * already present. Removing a live screen also takes it out of the visible and foreground lists,
 * so no ended screen is left in either.
 */
package com.braneza.BeeFramework.model;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Keeps the warehouse screens that are alive, visible and in the foreground. Only the main thread
 * touches these lists.
 */
public class WareHouseActivityManageModel {

	/**
	 * Static lists hold strong references, so a screen stays reachable until it is removed.
	 */
	private static ArrayList<Activity> liveActivityList = new ArrayList<Activity>();
	private static ArrayList<Activity> visibleActivityList = new ArrayList<Activity>();
	private static ArrayList<Activity> foregroundActivityList = new ArrayList<Activity>();

	public static void addLiveActivity(Activity activity) {
		if (!liveActivityList.contains(activity)) {
			liveActivityList.add(activity);
		}
	}

	public static void removeLiveActivity(Activity activity) {
		// remove does nothing for a screen that is not held, so this can be called even when the
		// screen was never added.
		liveActivityList.remove(activity);
		visibleActivityList.remove(activity);
		foregroundActivityList.remove(activity);
	}

	public static void addVisibleActivity(Activity activity) {
		if (!visibleActivityList.contains(activity)) {
			visibleActivityList.add(activity);
		}
	}

	public static void removeVisibleActivity(Activity activity) {
		visibleActivityList.remove(activity);
	}

	public static void addForegroundActivity(Activity activity) {
		if (!foregroundActivityList.contains(activity)) {
			foregroundActivityList.add(activity);
		}
	}

	public static void removeForegroundActivity(Activity activity) {
		foregroundActivityList.remove(activity);
	}

}
