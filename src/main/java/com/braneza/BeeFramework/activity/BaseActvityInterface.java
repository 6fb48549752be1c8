/*
 * Declares the single method through which an implementer supplies its title text.
 */
package com.braneza.BeeFramework.activity;

public interface BaseActvityInterface {

	public String getTitleText();
	
}
