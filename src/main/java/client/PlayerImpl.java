package client;

/**
 * Ovaj interfejs služi samo kao zgodan način označavanja klase koja definiše logiku za neku igru.
 * Klase koje implementiraju ovaj interfejs se predaju PlayerProtocol klasi koja implementira
 * osnovni protokol za komunikaciju sa serverom.
 */
public interface PlayerImpl 
{
}
