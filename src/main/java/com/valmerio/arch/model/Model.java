/*
 * Holds one leaderboard row for display: player name, score as text, country, date text, device,
 * and whether the row is the player's own. Data.getScores creates these, and only the name can be
 * changed after construction.
 */
package com.valmerio.arch.model;

public class Model {

	private String name;
	private String score;
	/**
	 * Filled from the record's locale field, which Data stores as a country code.
	 */
	private String country;
	private String date;
    private String device;
    private boolean isMyScore;

	public Model(String name, String score, String country, String date, String device, boolean isMyScore) {
		super();
		this.name = name;
		this.score = score;
		this.country = country;
		this.date = date;
        this.device = device;
        this.isMyScore = isMyScore;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScore() {
		return score;
	}

	public boolean isMyScore() {
		return isMyScore;
	}

	public String getCountry() {
		return country;
	}

	public String getDate() {
		return date;
	}

	public String getDevice() {
        return device;
    }

}
