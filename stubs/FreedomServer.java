// ZAMENA (stand-in) za gejm server: pravi server se ovde ne pravi ponovo.
// Ovaj jednostavan server sluzi samo da klijent radi na ovoj masini: prihvata jednog igraca
// na portu iz student/config, ispisuje njegov pozdrav i salje mu po jednu poruku za svaku
// liniju standardnog ulaza: "FORMAT", "FORMAT X Y" (polje) ili "FORMAT TEKST" (string).
// Pokretanje posle build-a: java -cp target/classes stubs/FreedomServer.java

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.ResourceBundle;

import freedom.Field;
import util.Message;

public class FreedomServer
{
	public static void main(String[] args) throws Exception
	{
		int port = Integer.parseInt(ResourceBundle.getBundle("student/config").getString("port"));
		try ( ServerSocket server = new ServerSocket(port) ) {
			System.out.println("Cekam igraca na portu " + port + "...");
			try ( Socket socket = server.accept() ) {
				ObjectOutputStream oos = new ObjectOutputStream(socket.getOutputStream());
				oos.flush();
				ObjectInputStream ois = new ObjectInputStream(socket.getInputStream());
				ispisi("Pozdrav", (Message) ois.readObject());

				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				for ( String linija; (linija = in.readLine()) != null; ) {
					String[] delovi = linija.trim().split("\\s+", 2);
					if ( delovi[0].isEmpty() )
						continue;
					ArrayList<Serializable> list = new ArrayList<Serializable>();
					if ( delovi.length == 2 && delovi[1].matches("-?\\d+\\s+-?\\d+") ) {
						String[] xy = delovi[1].split("\\s+");
						list.add(new Field(Integer.parseInt(xy[0]), Integer.parseInt(xy[1])));
					} else if ( delovi.length == 2 )
						list.add(delovi[1]);
					oos.writeObject(new Message(delovi[0], list));
					oos.flush();
					if ( delovi[0].equals("play") )
						ispisi("Odgovor", (Message) ois.readObject());
				}
			}
		}
	}

	private static void ispisi(String naslov, Message m)
	{
		System.out.println(naslov + ": " + m.getFormat() + " " + m.getList());
	}
}
