package com.renlanix.makeinindia;

/**
 * One stored push, a row of the "Results" table. code holds the message text and seen the
 * image URL, as ListActivity reads them.
 */
public class News {
	int id;
	String name;
	String date;
	String link;
	String code;
	String seen;

	public News(String name, String date, String link, String code, String seen) {
		this(0, name, date, link, code, seen);
	}

	public News(int id, String name, String date, String link, String code, String seen) {
		this.id = id;
		this.name = name;
		this.date = date;
		this.link = link;
		this.code = code;
		this.seen = seen;
	}

	public int getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDate() {
		return date;
	}

	public String getLink() {
		return link;
	}

	public String getCode() {
		return code;
	}

	public String getSeen() {
		return seen;
	}
}
