package freedom;

import client.PlayerImpl;

/**
 * Apstraktna klasa koja predstavlja osnovnu strukturu za igraca koja igra Freedom igru.
 * Student ima zadatak da naslijedi ovu klasu i definise logiku za igranje.   
 */
public abstract class FreedomPlayer implements PlayerImpl 
{
	  /**
	  *  Table - specificna za ovu igru.
	  */
	 protected Table tabla;
	 
	 /**
	  * Podrazumevni konstruktor. Ne moze se instancirati apstraktna klasa FreedomPlayer bez da 
	  * student nasledi klasu i napravi instancu od nje.
	  */
	 public FreedomPlayer()
	 {
		 tabla = new Table();
	 }
	 
	 /**
	  * Funkcija koja se poziva nakon sto pocne igra i sluzi za postavljanje pocetnog stanja igre.
	  * Svaka od klasa koja nasledi FreedomPlayer, daje potrebne informacije o tabli na ovaj nacin.
	  */
	 public abstract void postaviPocetnoStanjeIgre();
	 
	 /**
	  * Funkcija koja bira naredno polje za igru; izabrano polje se salje serveru.
	  * @return Referenca na polje na koje zelimo da igramo.
	  */
	 public abstract Field birajNarednoPoljeZaIgru();
	 

	 /**
	  * Funckija koja na osnovu odigranog poteza protivnika treba da zabelezi promene na tabli.
	  * @param f Referenca na polje koje je protivnik odabrao.
	  */
	 public abstract void protivnikOdigrao(Field f);	 
}
