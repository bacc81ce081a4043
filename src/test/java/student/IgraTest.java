/*
 * Plays the server side against the client: pokreni opens a ServerSocket on the port from
 * student/config, runs the client in a daemon thread, accepts its connection and reads its
 * greeting. Tests then send Messages with posalji, request moves with igraj, and finish with
 * zavrsi, which sends quit and returns everything the client printed. ocisti restores System.out
 * and closes the socket after each test, so every test must start with pokreni.
 */
package student;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import client.PlayerImpl;
import client.PlayerProtocol;
import freedom.Field;
import util.Message;

/**
 * Igra kroz Student.main protiv servera koji test otvara na portu iz student/config.
 */
@Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class IgraTest
{
	/**
	 * Kept so ocisti can undo the redirect made in pokreni.
	 */
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream ispis = new ByteArrayOutputStream();
	private Thread klijent;
	private Socket socket;
	private ObjectOutputStream oos;
	private ObjectInputStream ois;
	private Message pozdrav;

	// Druga igra: protokol koji definise samo konstruktor.
	static class DrugiProtocol extends PlayerProtocol
	{
		DrugiProtocol()
		{
			// An anonymous PlayerImpl with no overrides, so the test sees only the behaviour of
			// the base protocol.
			super(new PlayerImpl() {}, "druga");
		}
	}

	private void pokreni(Runnable main) throws Exception
	{
		// Redirected before the client starts, so its first lines are captured too; autoflush
		// keeps the output current.
		System.setOut(new PrintStream(ispis, true));
		int port = Integer.parseInt(ResourceBundle.getBundle("student/config").getString("port"));
		// The listener exists before the client thread starts, so the connection cannot arrive too
		// early; try-with-resources closes only the listener, not the accepted socket.
		try ( ServerSocket server = new ServerSocket(port) ) {
			klijent = new Thread(main);
			klijent.setDaemon(true);
			klijent.start();
			socket = server.accept();
		}
		// The output stream is built and its header flushed before the ObjectInputStream, whose
		// constructor blocks until it reads the peer's header; the reverse order can deadlock if
		// the client does the same.
		oos = new ObjectOutputStream(socket.getOutputStream());
		oos.flush();
		ois = new ObjectInputStream(socket.getInputStream());
		pozdrav = (Message) ois.readObject();
	}

	private void pokreni() throws Exception
	{
		pokreni(() -> Student.main(new String[0]));
	}

	private void posalji(String format, Serializable... vrednosti) throws IOException
	{
		// With no values the list is empty, as for "play" and "quit".
		oos.writeObject(new Message(format, new ArrayList<Serializable>(List.of(vrednosti))));
		oos.flush();
	}

	private Field igraj() throws Exception
	{
		posalji("play");
		Message m = (Message) ois.readObject();
		assertEquals("played", m.getFormat());
		return (Field) m.getList().get(0);
	}

	private String zavrsi() throws Exception
	{
		posalji("quit");
		// Waits at most 5000 ms, so a client that never exits still returns the output.
		klijent.join(5000);
		return ispis.toString();
	}

	private static void assertSusedno(Field f, int x, int y)
	{
		// True only for the eight neighbours of (x, y), diagonals included; the field's text
		// serves as the failure message.
		assertTrue(Math.abs(f.getX() - x) <= 1 && Math.abs(f.getY() - y) <= 1 && !(f.getX() == x && f.getY() == y), f.toString());
	}

	@AfterEach
	void ocisti() throws IOException
	{
		System.setOut(stdout);
		if ( socket != null )
			socket.close();
	}

	@Test
	void povezujeSeIPozdravlja() throws Exception
	{
		pokreni();
		assertEquals("ss", pozdrav.getFormat());
		assertEquals(List.of("Student", "freedom"), pozdrav.getList());
		assertTrue(zavrsi().startsWith("Igra zapoceta!"));
	}

	@Test
	void zapocinjePartijuSaPraznomTablom() throws Exception
	{
		pokreni();
		posalji("start", "Ana");
		posalji("opponent-play", new Field(0, 0));
		Field prvi = igraj();
		posalji("start", "Bora");
		posalji("opponent-play", new Field(0, 0));
		// The same opponent move after a new start must give the same reply, which holds only if
		// the board was reset.
		assertEquals(prvi.toString(), igraj().toString());
		posalji("start");
		String s = zavrsi();
		assertTrue(s.contains("Zapoceta partija protiv Ana.\n"));
		assertTrue(s.contains("Greska u protokolu!(start)\n"));
	}

	@Test
	void beleziPotezProtivnika() throws Exception
	{
		pokreni();
		posalji("opponent-play", new Field(4, 4));
		posalji("opponent-play", new Field(5, 5));
		Field f = igraj();
		// The search starts at (4, 4) in the square around (5, 5); (4, 4) is taken, so Student
		// answers (4, 5).
		assertSusedno(f, 5, 5);
		assertNotEquals("(4, 4)", f.toString());
		assertTrue(zavrsi().contains("Protivnik odigrao na polju (4, 4).\n"));
	}

	@Test
	void igraSlobodnoPoljeKojeNijeZauzeto() throws Exception
	{
		pokreni();
		Field prvi = igraj();
		assertNotEquals(prvi.toString(), igraj().toString());
		posalji("opponent-play", new Field(9, 9));
		Field f = igraj();
		assertSusedno(f, 9, 9);
		assertTrue(zavrsi().contains("Igrao potez na polju " + f + ".\n"));
	}

	@Test
	void igraBiloGdeKadJeOkolinaZauzeta() throws Exception
	{
		pokreni();
		// Occupies the 3x3 square around (5, 5) except (5, 5) and (6, 6), because x != y || x == 4
		// still includes (4, 4).
		for ( int x = 4; x <= 6; x++ )
			for ( int y = 4; y <= 6; y++ )
				if ( x != y || x == 4 )
					posalji("opponent-play", new Field(x, y));
		posalji("opponent-play", new Field(5, 5));
		// (6, 6) is the only free neighbour of (5, 5); after it the square is full, so the next
		// move must come from the whole-board scan.
		assertEquals("(6, 6)", igraj().toString());
		Field f = igraj();
		assertFalse(f.getX() >= 4 && f.getX() <= 6 && f.getY() >= 4 && f.getY() <= 6, f.toString());
		zavrsi();
	}

	@Test
	void prijavljujeGreskePriIzboruPolja() throws Exception
	{
		pokreni();
		posalji("fault", new Field(9, 0));
		posalji("fault", new Field(10, 0));
		posalji("opponent-fault", new Field(0, 9));
		posalji("opponent-fault", new Field(0, -1));
		String s = zavrsi();
		assertTrue(s.contains("Greska pri izboru polja za igru! Neprazno ili nesusedno polje (9, 0).\n"));
		assertTrue(s.contains("Greska pri izboru polja za igru! Polje van opsega table (10, 0).\n"));
		assertTrue(s.contains("Protivnik pogresio pri izboru polja za igru! Neprazno ili nesusedno polje (0, 9).\n"));
		assertTrue(s.contains("Protivnik pogresio pri izboru polja za igru! Polje van opsega table (0, -1).\n"));
	}

	@Test
	void ispisujeRezultateIGreskuServera() throws Exception
	{
		pokreni();
		posalji("won", "5:3");
		posalji("draw", "4:4");
		posalji("lost", "3:5");
		posalji("error", "Server javlja gresku");
		String s = zavrsi();
		assertTrue(s.contains("Partija dobijena 5:3!\nPartija neresena 4:4.\nPartija izgubljena 3:5.\nServer javlja gresku\n"));
	}

	@Test
	void prijavljujeNepoznatuPorukuIPorukuBezVrednosti() throws Exception
	{
		pokreni();
		posalji("foo");
		posalji("won");
		// A Field sent as text must be rejected as a protocol error.
		posalji("opponent-play", "4 4");
		String s = zavrsi();
		assertTrue(s.contains("Greska u protokolu!(foo)\nGreska u protokolu!(won)\nGreska u protokolu!(opponent-play)\n"));
	}

	@Test
	void zavrsavaIgruIZatvaraKonekciju() throws Exception
	{
		pokreni();
		assertTrue(zavrsi().endsWith("Igra zavrsena.\n"));
		assertFalse(klijent.isAlive());
		// After quit the client closes the connection, so the next read hits end of stream.
		assertThrows(EOFException.class, () -> ois.readObject());
	}

	@Test
	void izlaziSaGreskomKadServerPrekineVezu() throws Exception
	{
		// U posebnom procesu, jer klijent tada izlazi sa System.exit(1).
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		ProcessBuilder pb = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "student.Student");
		// A one-element array carries the Process out of the lambda, whose captured locals must be
		// effectively final.
		Process[] p = new Process[1];
		pokreni(() -> {
			try {
				p[0] = pb.redirectErrorStream(true).start();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		// The thread only starts the process; by this point the child process has connected and
		// sent its greeting, and closing the socket makes its read fail.
		klijent.join();
		socket.close();
		String s = new String(p[0].getInputStream().readAllBytes());
		assertEquals(1, p[0].waitFor(), s);
		assertTrue(s.contains("Exception (read)") && !s.contains("NullPointerException"), s);
	}

	@Test
	void drugaIgraKoristiOsnovniProtokol() throws Exception
	{
		pokreni(() -> new DrugiProtocol().gameStart());
		assertEquals(List.of("IgraTest$DrugiProtocol$1", "druga"), pozdrav.getList());
		posalji("error", "X");
		posalji("start", "Ana");
		// The whole output is compared exactly, not by contains.
		assertEquals("Greska!X\nGreska u protokolu!\nIgra zavrsena.\n", zavrsi());
	}
}
