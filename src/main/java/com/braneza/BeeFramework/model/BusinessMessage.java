/*
 * Plain holder of one public state flag with no other content.
 */
package com.braneza.BeeFramework.model;

/**
 * A message passed to a screen; messageState 1 means the work it reports has finished.
 */
public class BusinessMessage {

	public int messageState;

}
