/*
 * Mutable data for one history list row, as read by LogHistoryAdapter. viewType picks the row
 * kind. Exercise rows are drawn from the four line fields and cardio rows from header and value
 * text. Both kinds use number, value, label and checked. A new item starts as an exercise with
 * empty strings and false flags.
 */
package com.brasarex.log;

public class LogHistoryItem
{
	private int    viewType = 0; // exercise=0  cardio=1
	private int    number = 0;
	private String name = "";
	private String detail = "";
	private String value = "";
	
	private boolean flag = false;
	/**
	 * A non-empty label makes the adapter show the yes link, unless checked is set.
	 */
	private String  label = "";
	/**
	 * When true, the adapter shows the edit link whatever the label holds.
	 */
	private boolean checked = false;

	private String firstLine = "";
	private String secondLine = "";
	private String thirdLine = "";
	private String fourthLine = "";
	
	private String headerText = "";
	private String valueText = "";

	public int getViewType() {
		return viewType;
	}
	
	/**
	 * Switches to exercise and clears all four lines to null, so callers set them afterwards.
	 * Header and value text are kept.
	 */
	public void resetToExercise() {
		viewType = 0;
		firstLine = null;
		secondLine = null;
		thirdLine = null;
		fourthLine = null;
	}
	
	/**
	 * Switches to cardio and clears header and value text to null. The four exercise lines are
	 * kept.
	 */
	public void setToCardio() {
		viewType = 1;
		headerText = null;
		valueText = null;
	}
	
	public boolean isCardio() {
		return viewType == 1;
	}
	
	public boolean isExercise() {
		return viewType == 0;
	}
	
	public int getNumber()  {
		return number;
	}
	public void setNumber(int data) {
		number = data;
	}
	
	public String getName()  {
		return name;
	}
	public void setName(String data) {
		name = data;
	}
	
	public String getDetail()  {
		return detail;
	}
	public void setDetail(String data) {
		detail = data;
	}

	public String getValue()  {
		return value;
	}
	public void setValue(String data) {
		value = data;
	}

	public boolean isFlag()  {
		return flag;
	}
	public void setFlag(boolean data) {
		flag = data;
	}

	public String getLabel()  {
		return label;
	}
	public void setLabel(String data) {
		label = data;
	}
	
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	public String getFirstLine() {
		return firstLine;
	}
	public void setFirstLine(String firstLine) {
		this.firstLine = firstLine;
	}
	
	public String getSecondLine() {
		return secondLine;
	}
	public void setSecondLine(String secondLine) {
		this.secondLine = secondLine;
	}
	
	public String getThirdLine() {
		return thirdLine;
	}
	public void setThirdLine(String thirdLine) {
		this.thirdLine = thirdLine;
	}
	
	public String getFourthLine() {
		return fourthLine;
	}
	public void setFourthLine(String fourthLine) {
		this.fourthLine = fourthLine;
	}
	
	public void setHeaderText(String text) {
		headerText = text;
	}
	public void setValueText(String text) {
		valueText = text;
	}

	public String getHeaderText() {
		return headerText;
	}
	public String getValueText() {
		return valueText;
	}
}
