package com.github.talderia.galtavo.model;

import app.meta.MethodTag;

/**
 * Holds one category's (or exercise's) value and percentage within a breakdown.
 */
public class BreakdownItem {

	/** The category ID */
	private long categoryId;

	/** The category name */
	private String categoryName;

	/** The category colour */
	private int categoryColour;

	/** The category's value */
	private double value;

	/** The category's percentage */
	private double percentage;

	@MethodTag("category_id")
	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public long getCategoryId() {
		return categoryId;
	}

	@MethodTag("category_name")
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryColour(int categoryColour) {
		this.categoryColour = categoryColour;
	}

	public int getCategoryColour() {
		return categoryColour;
	}

	@MethodTag("category_value")
	public void setValue(double value) {
		this.value = value;
	}

	public double getValue() {
		return value;
	}

	public int getValueInt() {
		// Truncates toward zero, so 12.9 gives 12 and -2.7 gives -2; NaN gives 0, and values
		// outside the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
		return ((Double) value).intValue();
	}

	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}

	public double getPercentage() {
		return percentage;
	}
}
