package com.prisara.ad.channel;

/**
 * Template ad styles, zero-based: template type 1 is value 0. ContentLImg (type 2) is the
 * banner-style template that follows the requested edge.
 */
public enum TemplateType {
	ImgTContent(0),
	ContentLImg(1),
	ImgLContentB(2),
	BigImgTContent(3),
	ContentTImg(4),
	ImgLContentA(5);

	private final int value;

	/**
	 * A value with no constant of its own, including negative values and values above 5, gives
	 * ImgTContent rather than null.
	 */
	TemplateType(int value) {
		this.value = value;
	}

	/**
	 * A value with no style of its own (slots go up to 10) falls back to ImgTContent.
	 */
	public static TemplateType fromValue(int value) {
		for (TemplateType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return ImgTContent;
	}
}
