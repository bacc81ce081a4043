package util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Poruka koja se razmenjuje izmedju klijenta i gejm servera: format poruke
 * (npr. "ss", "start", "play") i lista vrednosti koje poruka nosi.
 */
public class Message implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String format;
	private ArrayList<Serializable> list;

	/**
	 * Konstruise poruku.
	 * @param format Format (tip) poruke.
	 * @param list Lista vrednosti koje poruka nosi.
	 */
	public Message(String format, ArrayList<Serializable> list)
	{
		this.format = format;
		this.list = list;
	}

	/**
	 * @return Format (tip) poruke.
	 */
	public String getFormat()
	{
		return format;
	}

	/**
	 * @return Lista vrednosti koje poruka nosi.
	 */
	public ArrayList<Serializable> getList()
	{
		return list;
	}
}
