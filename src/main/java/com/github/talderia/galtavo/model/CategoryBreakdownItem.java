package com.github.talderia.galtavo.model;

/**
 * Holds one category's value and percentage within a breakdown.
 */
public class CategoryBreakdownItem {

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

	@com.github.talderia.galtavo.e.b.a.a(a = "category_id")
	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public long getCategoryId() {
		return categoryId;
	}

	@com.github.talderia.galtavo.e.b.a.a(a = "category_name")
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

	@com.github.talderia.galtavo.e.b.a.a(a = "category_value")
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
