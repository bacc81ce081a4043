package student;

import freedom.Field;
import freedom.FreedomPlayer;
import freedom.FreedomPlayerProtocol;
import freedom.Table;

/**
 * Primer studentskog igraca za igru Freedom i pocetak programa.
 * Igra na prvo slobodno polje uz poslednji kamen protivnika (racunaju se i dijagonale),
 * a na bilo koje slobodno polje kada uz njega nema slobodnog ili protivnik jos nije igrao.
 */
public class Student extends FreedomPlayer
{
	// Poslednje polje na koje je protivnik igrao (null dok ne odigra).
	private Field poslednjiProtivnika;

	/**
	 * Pokrece igru na serveru iz resursa student/config.
	 * @param args Ne koriste se.
	 */
	public static void main(String[] args)
	{
		new FreedomPlayerProtocol(new Student()).gameStart();
	}

	/**
	 * Pocinje partiju sa praznom tablom.
	 */
	public void postaviPocetnoStanjeIgre()
	{
		tabla = new Table();
		poslednjiProtivnika = null;
	}

	/**
	 * Bira slobodno polje uz poslednji kamen protivnika, ili bilo koje slobodno polje.
	 * @return Izabrano polje, zabelezeno kao zauzeto.
	 */
	public Field birajNarednoPoljeZaIgru()
	{
		Field izbor = null;
		if ( poslednjiProtivnika != null )
			izbor = prvoSlobodno(poslednjiProtivnika.getX() - 1, poslednjiProtivnika.getY() - 1, 3);
		if ( izbor == null )
			izbor = prvoSlobodno(0, 0, Table.VELICINA);
		tabla.zauzmi(izbor);
		return izbor;
	}

	/**
	 * Belezi potez protivnika na tabli.
	 * @param f Polje koje je protivnik odabrao.
	 */
	public void protivnikOdigrao(Field f)
	{
		tabla.zauzmi(f);
		poslednjiProtivnika = f;
	}

	// Prvo slobodno polje u kvadratu sa stranom n i gornjim levim uglom (x0, y0), ili null.
	private Field prvoSlobodno(int x0, int y0, int n)
	{
		for ( int x = x0; x < x0 + n; x++ )
			for ( int y = y0; y < y0 + n; y++ )
				if ( tabla.slobodno(x, y) )
					return new Field(x, y);
		return null;
	}
}
