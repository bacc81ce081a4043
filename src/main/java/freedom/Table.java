package freedom;

/**
 * Tabla 10x10 za igru Freedom: pamti koja su polja zauzeta.
 */
public class Table
{
	/**
	 * Broj polja po jednoj strani table.
	 */
	public static final int VELICINA = 10;

	private boolean[][] zauzeto = new boolean[VELICINA][VELICINA];

	/**
	 * Belezi da je polje zauzeto.
	 * @param f Polje na tabli.
	 */
	public void zauzmi(Field f)
	{
		zauzeto[f.getX()][f.getY()] = true;
	}

	/**
	 * @param x Koordinata x.
	 * @param y Koordinata y.
	 * @return Da li je polje na tabli i nije zauzeto.
	 */
	public boolean slobodno(int x, int y)
	{
		return x >= 0 && x < VELICINA && y >= 0 && y < VELICINA && !zauzeto[x][y];
	}
}
