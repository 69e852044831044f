package es.cyrirex.pfc.erEasy.ui;

import java.awt.event.KeyEvent;

//Interfaz implementada por el panel utilizado para las combinaciones de teclas en el diagrama de navegaci'on

public interface InputKeyboardInterface 
{
	/**
     * M'etodo para analizar el evento producido por una combinaci'on de teclas en el panel de navegaci'on.
     * @param e : Evento producido por el panel de navegaci'on correspondiente a la pulsaci'on de teclas.
     * @return void.
     */
	public void analysisInputKeyboard(KeyEvent e);
}
