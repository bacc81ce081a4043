/*
 * Adapts the generic message loop to the Freedom game. gameStart checks that the given player is a
 * FreedomPlayer, keeps it in fp and runs the inherited gameLoop. That loop sends the player name
 * and "freedom", then passes each received Message to gameUpdate until a "quit" sets the shared
 * static state to GAMEOVER. gameUpdate calls the player's callbacks for start, play and opponent
 * moves, and only logs results and faults.
 */
package freedom;

import client.PlayerProtocol;

import java.io.Serializable;
import java.util.ArrayList;

import util.Message;

/**
 * Klasa pokriva specificnosti protokola za igru Freedom.
 * Osnovni protokol je definisan u PlayerProtocol.java
 */
public class FreedomPlayerProtocol extends PlayerProtocol 
{
	/**
	 * Assigned only in gameStart; gameUpdate dereferences it, so updates must not arrive before
	 * gameStart runs.
	 */
	private FreedomPlayer fp;
	
	public FreedomPlayerProtocol(FreedomPlayer fp)
	{
		// The superclass constructor reads host and port and opens the socket, so constructing
		// this object already connects to the server.
		super(fp, "freedom");
	}
	
	public void gameStart()
	{
		if(pi instanceof FreedomPlayer)
		{
			fp = (FreedomPlayer) pi;
			debug("Igra zapoceta!");
			gameLoop();
		}
		else
		{
			debug("Student mora naslediti klasu FreedomPlayer!");
		}

		// Runs in both branches, so a player of the wrong type still has its connection closed
		// without playing.
		gameShutdown();
	}
	
	protected void gameUpdate(Message m) 
	{
		switch ( m.getFormat() ) {
			case "start": { // pocetak partije
				if ( m.getList() != null && m.getList().size()==1 && m.getList().get(0) instanceof String) {
					fp.postaviPocetnoStanjeIgre();
					debug("Zapoceta partija protiv "+m.getList().get(0)+".");
				} else
					debug("Greska u protokolu!(start)");
				break;
			}
			case "play": {
				ArrayList<Serializable> polje = new ArrayList<Serializable>();
				// The chosen Field is the only element of the "played" reply; the server reports
				// an invalid choice back with a "fault" message.
				polje.add(fp.birajNarednoPoljeZaIgru());
				
				Message response = new Message("played", polje);
				write(response);
				debug("Igrao potez na polju "+polje.get(0).toString()+".");
				break;
			}
			case "opponent-play": { 
				if ( m.getList() != null && m.getList().size()==1 && m.getList().get(0) instanceof Field) {
					fp.protivnikOdigrao((Field)m.getList().get(0));
					
					debug("Protivnik odigrao na polju "+m.getList().get(0).toString()+".");
				} else
					debug("Greska u protokolu!("+m.getFormat()+")");
				break;
			}
			case "fault": { 
				if ( m.getList() != null && m.getList().size()==1 && m.getList().get(0) instanceof Field) {
					Field f = (Field) m.getList().get(0);
					// Both coordinates in 0..VELICINA-1 mean the field is on the board, so the
					// fault is an occupied or non-adjacent field; x = -1 or x = VELICINA selects
					// the out-of-range text instead.
					if ( !(f.getX()<0 || f.getX()>=Table.VELICINA || f.getY()<0 || f.getY()>=Table.VELICINA) )
						debug("Greska pri izboru polja za igru! Neprazno ili nesusedno polje "+m.getList().get(0).toString()+".");
					else
						debug("Greska pri izboru polja za igru! Polje van opsega table "+m.getList().get(0).toString()+".");
				} else
					debug("Greska u protokolu!("+m.getFormat()+")");
				break;
			}
			case "opponent-fault": { 
				if ( m.getList() != null && m.getList().size()==1 && m.getList().get(0) instanceof Field) {
					Field f = (Field) m.getList().get(0);
					if ( !(f.getX()<0 || f.getX()>=Table.VELICINA || f.getY()<0 || f.getY()>=Table.VELICINA) )
						debug("Protivnik pogresio pri izboru polja za igru! Neprazno ili nesusedno polje "+m.getList().get(0).toString()+".");
					else
						debug("Protivnik pogresio pri izboru polja za igru! Polje van opsega table "+m.getList().get(0).toString()+".");
				} else
					debug("Greska u protokolu!("+m.getFormat()+")");
				break;
			}
			case "won": {
				if ( m.getList() != null && m.getList().size()==1 && m.getList().get(0) instanceof String) {
					debug("Partija dobijena "+m.getList().get(0)+"!");
				} else
					debug("Greska u protokolu!("+m.getFormat()+")");
				break;
			}
			case "draw": {
				if ( m.getList() != null && m.getList().size()==1 && m.getList().get(0) instanceof String) {
					debug("Partija neresena "+m.getList().get(0)+".");
				} else
					debug("Greska u protokolu!("+m.getFormat()+")");
				break;
			}
			case "lost": { 
				if ( m.getList() != null && m.getList().size()==1 && m.getList().get(0) instanceof String) {
					debug("Partija izgubljena "+m.getList().get(0)+".");
				} else
					debug("Greska u protokolu!("+m.getFormat()+")");
				break;
			}
			case "quit": {
				// GAMEOVER makes the inherited loop stop reading, after which gameStart closes the
				// connection.
				state = State.GAMEOVER;
				debug("Igra zavrsena.");
				return;
			}
			case "error": { 
				if ( m.getList() != null && m.getList().size()==1 && m.getList().get(0) instanceof String) {
					debug((String)m.getList().get(0));
				} else
					debug("Greska u protokolu!("+m.getFormat()+")");
				break;
			}
			default: {
				// Unknown formats are only logged; the loop keeps reading the next message.
				debug("Greska u protokolu!("+m.getFormat()+")");
			}
			}		
	}
}
