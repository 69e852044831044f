package es.cyrirex.pfc.erEasy.ui;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**
* Esta clase contiene como atributos todos los
* dem'as datos sobre fuentes, tama~os y colores de textos
* y cajas de texto.
*/
public class FontAccesibleScreens implements Serializable{

	private static final long serialVersionUID = 950416750504844750L;

	private static FontAccesibleScreens instance = null;
	 
	//Familia de la fuente para los cuadros de texto
	private String familyText;
	//Estilo de la fuente (italica, en negrita, negrita-italica) para los cuadros de texto
	private int styleText;
	//Tama~o de la fuente para los cuadros de texto
	private int sizeText;
	//Color del texto
	private Color colorText;
	//Color de fondo
	private Color colorBackground;
	
	
	//Familia de la fuente para los botones
	private String familyTextButton;
	//Estilo de la fuente (italica, en negrita, negrita-italica) para los botones
	private int styleTextButton;
	//Tama~o de la fuente para los botones
	private int sizeTextButton;
	//Color del texto de botones
	private Color colorTextButton;
	//Color de fondo de botones
	private Color colorBackgroundButton;
	
	
	/**
     * Devuelve la instancia de la clase de forma est'atica.
     */
	public static FontAccesibleScreens getInstance()
	 {
		   if (instance==null)
		   {
		       instance = new FontAccesibleScreens();
		   }
		   return instance;
	 }

	 /**
      * Devuelve el tipo de familia de la fuente de los textos.
      * @return String Tipo de familia.
      */
	 public String getFamilyText() {
		 return familyText;
	 }

	 /**
      * Estable el tipo de familia de la fuente de los textos.
      * @param familyText Tipo de familia.
      * @return void.
      */
	     public void setFamilyText(String familyText) {
		this.familyText = familyText;
	 }

	 /**
      * Devuelve el tipo de estilo de la fuente de los textos.
      * @return int Tipo de estilo: normal, negrita, cursiva...
      */
	 public int getStyleText() {
		return styleText;
	 }

	 /**
      * Estable el tipo de estilo de la fuente de los textos.
      * @param styleText Tipo de estilo.
      * @return void.
      */
	 public void setStyleText(int styleText) {
		this.styleText = styleText;
	 }

	 /**
      * Devuelve el tama~o de la fuente de los textos.
      * @return int Tama~o.
      */
	 public int getSizeText() {
		return sizeText;
	 }

	 /**
      * Estable el tama~o de la fuente de los textos.
      * @param sizeText Tama~o.
      * @return void.
      */
	 public void setSizeText(int sizeText) {
		this.sizeText = sizeText;
	 }

	 /**
      * Devuelve el color del texto.
      * @return Color Tipo de color.
      */
	 public Color getColorText() {
		return colorText;
	 }

	 /**
      * Estable el color del texto.
      * @param colorText Color del texto.
      * @return void.
      */
	 public void setColorText(Color colorText) {
		this.colorText = colorText;
	 }

	 /**
      * Devuelve el color del fondo de los cuadros de texto.
      * @return Color Color del fondo.
      */
	 public Color getColorBackground() {
		return colorBackground;
	 }

	 /**
      * Establece el color del fondo de los cuadros de texto.
      * @param colorBackground Color del fondo.
      * @return void.
      */
	 public void setColorBackground(Color colorBackground) {
		this.colorBackground = colorBackground;
	 }

	 /**
      * Devuelve el tipo de familia de la fuente del texto de los botones.
      * @return String Tipo de familia.
      */
	 public String getFamilyTextButton() {
		return familyTextButton;
	 }

	 /**
      * Estable el tipo de familia de la fuente del texto de los botones.
      * @param familyTextButton Tipo de familia.
      * @return void.
      */
	 public void setFamilyTextButton(String familyTextButton) {
		this.familyTextButton = familyTextButton;
	 }

	 /**
      * Devuelve el tipo de estilo de la fuente del texto de los botones 
      * @return int Tipo de estilo de la familia
      */
	 public int getStyleTextButton() {
		return styleTextButton;
	 }

	 /**Estable el tipo de estilo de la fuente de los botones.
      * @param styleTextButton Tipo de estilo.
      * @return void.
      */
	 public void setStyleTextButton(int styleTextButton) {
		this.styleTextButton = styleTextButton;
	 }

	 /**
      * Devuelve el tama~o de la fuente de los textos de los botones.
      * @return int Tama~o
      */
	 public int getSizeTextButton() {
		return sizeTextButton;
	 }

	 /**
      * Establece el tama~o de la fuente de los textos de los botones
      * @param sizeTextButton Tama~o del texto
      * @return void.
      */
	 public void setSizeTextButton(int sizeTextButton) {
		this.sizeTextButton = sizeTextButton;
	 }

	 /**
      * Devuelve el color de tipo Color del texto del botón.
      * @return Color Color del texto del botón
      */
	 public Color getColorTextButton() {
		return colorTextButton;
	 }

	 /**
      * Estable el color de tipo Color del texto del botón.
      * @param colorTextButton Color del texto del botón
      * @return void.
      */
	 public void setColorTextButton(Color colorTextButton) {
		this.colorTextButton = colorTextButton;
	 }

	 /**
      * Devuelve el color de tipo Color del fondo del botón.
      * @return Color Color del fondo del botón
      */
	 public Color getColorBackgroundButton() {
		return colorBackgroundButton;
	 }

	 /**
      * Establece el color de tipo Color del fondo del botón.
      * @param colorBackgroundButton Color del fondo del botón
      * @return void.
      */
	 public void setColorBackgroundButton(Color colorBackgroundButton) {
		this.colorBackgroundButton = colorBackgroundButton;
	 }
	 
	 
	 /**
      * Establece los valores por defecto de fuente, tama~o y color de las cajas de texto
      * @return void.
      */
	 public void defaultValuesText()
	 {
		 familyText = "Comic Sans MS";
		 
		 styleText  =  Font.PLAIN;
		 
		 sizeText   =  25;
		 
		 colorText  = Color.white;
	 }
	 
	 /**
      * Establece los valores por defecto de fuente, tama~o y color de los botones
      * @return void.
      */
	 public void defaultValuesTextButton()
	 {
		 familyTextButton = "Comic Sans MS";
		 
		 styleTextButton = Font.PLAIN;
		 
		 sizeTextButton = 25;
		 
		 colorTextButton = Color.BLACK;
	
		 colorBackgroundButton = Color.WHITE;
	
	 }
	 
	 /**
      * Establece el valor por defecto del color negro de fondo de las cajas de texto
      * @return void.
      */
	 public void defaultValueBackground()
	 {
		 colorBackground = Color.black;
	 }
	 
	 /**
      * Establece la instancia de la clase.
      * @param font Instancia de la clase.
      * @return void.
      */
	 public void setInstanceFont(FontAccesibleScreens font)
	 {
		 instance = font;
	 }
		 
}
