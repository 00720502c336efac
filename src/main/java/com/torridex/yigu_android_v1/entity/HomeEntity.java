/*
 * Holds an id plus two lists of ImageEntity, rolls and guess.
 */
package com.torridex.yigu_android_v1.entity;

import java.util.List;

public class HomeEntity {

	String id;
	/**
	 * The getters return the stored list itself, so changes made through them affect this object;
	 * lists are null until set.
	 */
	List<ImageEntity> rolls;
	List<ImageEntity> guess;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public List<ImageEntity> getRolls() {
		return rolls;
	}
	public void setRolls(List<ImageEntity> rolls) {
		this.rolls = rolls;
	}
	public List<ImageEntity> getGuess() {
		return guess;
	}
	public void setGuess(List<ImageEntity> guess) {
		this.guess = guess;
	}

}
