package client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import util.Message;

/**
 * Klasa koja se bavi logikom manipulacije sa protokolom i objektima specificnim za
 * jedan tip igre. Svaka klasa koja implementira protokol za neku specificnu igru
 * treba definisati bar po jedan konstruktor.
 */
public class PlayerProtocol 
{
	////////////////////////////////////////////////////
	// STATICKI ELEMENTI KLASE
	////////////////////////////////////////////////////
	/**
	 * Lista statusa igraca.
	 */
	static public enum State
	{
		INITIALIZED, // tek konstruisan
		PLAYING,     // igra je pokrenuta i igra se u toku
		PAUSED,      // igra je pauzirana
		GAMEOVER,    // igra je zavrsena
		DESTROYED,   // objekat je unisten, vise se ne koristi
	}

	// Trenutno stanje igraca (osnovna masina stanja).
	protected static State state; 
	
	private Socket socket = null;
	ObjectOutputStream oos = null; // za slanje poruka
	ObjectInputStream  ois = null; // za prijem poruka

	////////////////////////////////////////////////////
	// FIELDS
	////////////////////////////////////////////////////

	// Podaci o serveru.
	private String host;
	private int    port;
	
	protected String gameName;

	/**
	 * PlayerImpl klasa koja implementira specificnu logiku igre.
	 */
	protected PlayerImpl pi;

	////////////////////////////////////////////////////
	// CONSTRUCTORS
	////////////////////////////////////////////////////

	/**
	 * Default konstruktor PlayerProtocol objekta.
	 * @param pi Referenca na PlayerImpl objekat koji implementira logiku igre.
	 * @param gameName Logicko ime odabrane igre koje server zna da ispise u log-u.
	 */
	@SuppressWarnings("resource")
	protected PlayerProtocol(PlayerImpl pi, String gameName) 
	{		
		this.gameName = gameName;
		this.pi = pi;
		
		//parsiranje hosta i porta za komunikaciju iz resursa student/config
		ResourceBundle config = ResourceBundle.getBundle("student/config");
		host = config.getString("host");
		try {
			port = Integer.parseInt( config.getString("port") );
		} catch (NumberFormatException nfe) {
			debug("Greska! Vrednost propertija 'port' mora biti validan broj porta.");
			System.exit(1);
		}
		
		gameInit();
	}

	////////////////////////////////////////////////////
	// METHODS
	////////////////////////////////////////////////////

	/**
	 * Inicijalizuje igrača i uspostavlja sve potrebne konekcije koje su neophodne za 
	 * komunikaciju između klijenta i servera.
	 */
	protected void gameInit() 
	{
 		try {
				socket   = new Socket(host, port);
				oos = new ObjectOutputStream(socket.getOutputStream());
				ois = new ObjectInputStream(socket.getInputStream() );
		} catch (UnknownHostException e) {
			System.err.println("Nepoznat host: " + host + ". " + e.getMessage());
			System.exit(1);
		} catch (IOException e) {
			System.err.println(
					"Nedostupan I/O za konekciju na: " + host + ". " + e.getMessage());
			System.exit(1);
		}
 		state = State.INITIALIZED;
	}

	/**
	 * Ugasiti sve potrebne konekcije.
	 */
	protected void gameShutdown()
	{
		try {
			oos.close();
			ois.close();
			socket.close();
		} catch(IOException ioe) {
			System.err.println("I/O izuzetak pri gasenju igre.\n"+ioe.getMessage());
			System.exit(1);
		}
	}

	/**
	 * Upravljacka metoda - petlja u kojoj se odvija igra, nakon cega sledi shutdown
	 * naredne protokolne poruke treba implementirati u okviru klase koja nasledjuje PlayerImpl protokolnu klasu
	 */
	public void gameStart() {
		gameLoop();
		gameShutdown();
	}
	
	/**
	 * Uvodi se petlja u okviru koje korisnicka klasa moze da definise poslednje informacije koje
	 * treba da posalje protokolnoj klasi nakon komande za start.
	 */
	protected void gameLoop() 
	{
		// Slanje podataka o igraci (ime i tip).

		String format = "ss";
		ArrayList<Serializable> list = new ArrayList<Serializable>();

		// Dobijanje naziva klase od PlayerImpl objekta bez imena paketa.
		String playerName = pi.getClass().getName();
		int index = playerName.lastIndexOf(".");
		playerName = playerName.substring(index == -1? 0 : index+1);

		list.add(playerName);
		list.add(gameName);

		Message m = new Message(format, list);
		write(m);
		state = State.PLAYING;

		while ( true ) {
			if ( state == State.PLAYING ) {
				m = (Message)read();
				gameUpdate(m);
				continue;
			}
			if ( state == State.GAMEOVER )
				break;
		}
	}

	/**
	 * Metoda koja azurira stanje igraca na klijentu na osnovu odgovora od servera.
	 * (Sluzi za nastavak izvrsavanja protokola igre, dok postoji komunikacija sa serverom.)
	 * @param m Poruka koja je dobijena od gejm servera i koju game logic treba da procesira.
	 */
	protected void gameUpdate(Message m) 
	{
		switch ( m.getFormat() ) {
		case "quit": { // kraj igre
			state = State.GAMEOVER;
			debug("Igra zavrsena.");
			return;
		}
		case "error": {
			if ( m.getList().size() == 1 && m.getList().get(0) instanceof String )
				debug("Greska!" + m.getList().get(0));
			else
				debug("Greska u protokolu!");
			return;
		}
		}
		debug("Greska u protokolu!");
	}

	/**
	 * Ispisuje poruku na konzolu.
	 * @param msg String poruke koja se ispisuje.
	 */
	protected void debug(String msg)
	{
		System.out.println(msg);
	}

	/**
	 * Reading object from ObjectInputStream ois.
	 * @return object read
	 */
	protected Object read()
	{
		try {
			return ois.readObject();
		} catch (IOException | ClassNotFoundException e) {
			debug("Exception (read): " + e.getMessage());
			System.exit(1);
		}    	
		return null;
	}

	/**
	 * Write object to ObjectOutputStream oos.
	 * @param object Object to write to stream.
	 */
	protected void write(Serializable object)
	{
		try {
			oos.writeObject(object);
			oos.flush();
		} catch (Exception e) {
			debug("Exception (write): " + e.getMessage());
		}
	}
}
