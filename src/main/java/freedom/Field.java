package freedom;

import java.io.Serializable;

/**
 * Polje table za igru Freedom, zadato koordinatama x i y (0 do 9 na tabli).
 */
public class Field implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int x;
	private int y;

	/**
	 * Konstruise polje sa zadatim koordinatama.
	 * @param x Koordinata x.
	 * @param y Koordinata y.
	 */
	public Field(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	/**
	 * @return Koordinata x.
	 */
	public int getX()
	{
		return x;
	}

	/**
	 * @return Koordinata y.
	 */
	public int getY()
	{
		return y;
	}

	/**
	 * @return Koordinate polja u obliku (x, y).
	 */
	public String toString()
	{
		return "(" + x + ", " + y + ")";
	}
}
