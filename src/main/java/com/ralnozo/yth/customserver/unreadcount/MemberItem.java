package com.ralnozo.yth.customserver.unreadcount;

/**
 * Plain label/display pair. The defaults are an empty label and 0.
 */
public class MemberItem
{
	public String getLabel()
	{
		return label;
	}
	public void setLabel(String label)
	{
		this.label = label;
	}
	public int getDisplay()
	{
		return display;
	}
	public void setDisplay(int display)
	{
		this.display = display;
	}

	private String label = "";
	private int display = 0;
}
