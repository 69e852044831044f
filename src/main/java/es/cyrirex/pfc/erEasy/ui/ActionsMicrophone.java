/*
 * Runs a spoken, turn-by-turn dialogue that edits an entity-relationship diagram. Each recognised
 * sentence goes to execute. With no command in progress, execute starts one from the sentence's
 * opening words; otherwise it hands the text to the step that the action field names. Steps ask
 * for a confirmation or a name, check it against the diagram held by the JGraphModel singleton,
 * and build up a coded command in importantText, for example "017-Cliente-Compra-1 varios". The
 * finishing step either passes that code to the UI singleton or acts on the graph, undo manager or
 * file helpers itself. Ending or cancelling a dialogue resets action to 0, so the next sentence is
 * read as a fresh command.
 */
package es.cyrirex.pfc.erEasy.ui;

import com.mxgraph.model.mxCell;

import es.cyrirex.pfc.erEasy.synthesizer.Synthesizer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Keeps the state of one in-progress voice command in its fields. Each call to execute therefore
 * depends on what earlier calls left in action, importantText and the two cell fields, and a new
 * command at action 0 overwrites whatever an earlier one stored.
 */
public class ActionsMicrophone {

    //Var
    private int action; //Variable de gestion del flujo
    /**
     * Holds the Synthesizer created by the most recent playVoice call, so stopVoice can reach it.
     * Each new message replaces this reference, so synthesizers from earlier messages are no
     * longer reachable from this class.
     */
    private Synthesizer synthesizer;
    /**
     * Payload of the current command, built up across turns by appending pieces joined with '-'.
     * For example, the attribute flow goes from "012-edad" to "012-edad-0/Cliente", and the
     * name-change flow from "entidad Cliente" to "entidad Cliente-Socio". Later steps read it back
     * by splitting at the first '-' or first space, so the order in which pieces are appended must
     * match those splits.
     */
    private String importantText;
    /**
     * Entity picked in the cardinality-change dialogue by configureChangeCardinality02.
     * configureChangeCardinality03 and configureChangeCardinality06 read it again to test the join
     * and to compute the reflexive connection zones.
     */
    private mxCell cellAux01;
    /**
     * Interrelation picked in the cardinality-change dialogue. It is stored only on the reflexive
     * branch of configureChangeCardinality03, because configureChangeCardinality06 needs both
     * cells to recompute the two zone labels.
     */
    private mxCell cellAux02;

    /**
     * Starts idle: with action 0, the first sentence received is parsed as a new command rather
     * than as an answer to a question.
     */
    public ActionsMicrophone() {
        action = 0;
    }

    /**
     * Entry point for every recognised sentence, and the only method that reads action to choose
     * what runs. With action 0, the sentence is matched against fixed Spanish command prefixes and
     * the remainder is tagged with a three-digit code. With any other value, the whole sentence
     * goes to that value's step method, which usually replies and sets the next action. All
     * comparisons are exact and case-sensitive, so text must arrive lowercase and accented the way
     * these literals are written.
     */
    public void execute(String textToBeAnalized) {
        //Generic
        if (action == 0) { //Intención del usuario de hacer una acción
            // Longer prefixes are tested before shorter prefixes they begin with. 'insertar
            // entidad débil ' must come before 'insertar entidad '; otherwise a weak entity would
            // be taken as a normal entity named 'débil ...'. The relation, hierarchy and attribute
            // groups below follow the same rule.
            if (textToBeAnalized.startsWith("insertar entidad débil ")) { //Insertar entidad debil
                // The substring index equals the prefix length, so only the spoken name remains.
                // For example, "insertar entidad débil Cliente" drops 23 characters and becomes
                // "002-Cliente". If a prefix literal is changed, its number must change with it.
                insertEntity("002-" + textToBeAnalized.substring(23));
            } else if (textToBeAnalized.startsWith("insertar entidad ")) { //Insertar entidad
                insertEntity("001-" + textToBeAnalized.substring(17));
            } else if (textToBeAnalized.startsWith("insertar relación existencia ")) { //Insertar interrelacion existencia
                // 'insertar relación existencia ' is 29 characters long, so "insertar relación
                // existencia Vive" becomes "004-Vive". The plain 'insertar relación ' test comes
                // after both longer relation forms for the reason given above.
                insertInterrelationship("004-" + textToBeAnalized.substring(29));
            } else if (textToBeAnalized.startsWith("insertar relación identificación ")) { //Insertar interrelacion identificacion
                insertInterrelationship("005-" + textToBeAnalized.substring(33));
            } else if (textToBeAnalized.startsWith("insertar relación ")) { //Insertar interrelacion normal
                insertInterrelationship("003-" + textToBeAnalized.substring(18));
            } else if (textToBeAnalized.startsWith("insertar jerarquía exclusiva total ")) { //Insertar hierarchy exclusivetotal
                // The four hierarchy forms have different prefix lengths (35, 37, 34 and 36
                // characters). Each substring index is tied to its own literal; for example,
                // 'insertar jerarquía exclusiva total ' is 9 + 9 + 1 + 9 + 1 + 5 + 1 = 35
                // characters.
                insertHierarchy("006-" + textToBeAnalized.substring(35));
            } else if (textToBeAnalized.startsWith("insertar jerarquía exclusiva parcial ")) { //Insertar hierarchy exclusivepartial
                insertHierarchy("007-" + textToBeAnalized.substring(37));
            } else if (textToBeAnalized.startsWith("insertar jerarquía solapada total ")) { //Insertar hierarchy solapadastotal
                insertHierarchy("008-" + textToBeAnalized.substring(34));
            } else if (textToBeAnalized.startsWith("insertar jerarquía solapada parcial ")) { //Insertar hierarchy solapadaspartial
                insertHierarchy("009-" + textToBeAnalized.substring(36));
            } else if (textToBeAnalized.startsWith("insertar identificador principal ")) { //Insertar atr primario
                // Codes 010 and 011 are the only attribute codes that insertAttributeCheckWhere
                // restricts to entities. It also limits each entity to one of each.
                insertAttributeName("010-" + textToBeAnalized.substring(33));
            } else if (textToBeAnalized.startsWith("insertar identificador alternativo ")) { //Insertar atr secundario
                insertAttributeName("011-" + textToBeAnalized.substring(35));
            } else if (textToBeAnalized.startsWith("insertar atributo opcional multivaluado compuesto ")) { //Insertar atr opcMulCompuesto
                // Within the optional group, the three-word form is tested first and the one-word
                // form last. 'opcional multivaluado compuesto' therefore gets 019 instead of being
                // caught by the 017 or 013 prefixes, which it also starts with.
                insertAttributeName("019-" + textToBeAnalized.substring(50));
            } else if (textToBeAnalized.startsWith("insertar atributo opcional multivaluado ")) { //Insertar atr opcionalMul
                insertAttributeName("017-" + textToBeAnalized.substring(40));
            } else if (textToBeAnalized.startsWith("insertar atributo opcional compuesto ")) { //Insertar atr opcionalCompuesto
                insertAttributeName("018-" + textToBeAnalized.substring(37));
            } else if (textToBeAnalized.startsWith("insertar atributo opcional ")) { //Insertar atr opcional
                insertAttributeName("013-" + textToBeAnalized.substring(27));
            } else if (textToBeAnalized.startsWith("insertar atributo compuesto ")) { //Insertar atr compuesto
                insertAttributeName("014-" + textToBeAnalized.substring(28));
            } else if (textToBeAnalized.startsWith("insertar atributo multivaluado compuesto ")) { //Insertar atr mulcompuesto
                insertAttributeName("016-" + textToBeAnalized.substring(41));
            } else if (textToBeAnalized.startsWith("insertar atributo multivaluado ")) { //Insertar atr multivaluado
                insertAttributeName("015-" + textToBeAnalized.substring(31));
            } else if (textToBeAnalized.startsWith("insertar atributo ")) { //Insertar atr normal
                insertAttributeName("012-" + textToBeAnalized.substring(18));
            } else if (textToBeAnalized.startsWith("relacionar entidad ")) { //Relacionar unir a interrelacion validando
                joinEntityInterrelationShipCheck("017-" + textToBeAnalized.substring(19));
            } else if (textToBeAnalized.startsWith("configurar superclase ")) { //Unir superclase
                configureSuperClassHierarchyCheck("018-" + textToBeAnalized.substring(22));
            } else if (textToBeAnalized.startsWith("configurar clase ")) { //Unir subclase
                configureSubClassHierarchyCheck("019-" + textToBeAnalized.substring(17));
            } else if (textToBeAnalized.startsWith("desvincular")) { //Desvincular
                configureUnlink01();
            } else if (textToBeAnalized.startsWith("eliminar")) { //Remover
                configureRemove01();
            } else if (textToBeAnalized.equals("resumen")) { //Resumen
                summary();
            } else if (textToBeAnalized.startsWith("limpiar")) { //Limpiar
                configureClean01();
            } else if (textToBeAnalized.startsWith("deshacer")) { //Undo
                configureUndo01();
            } else if (textToBeAnalized.startsWith("rehacer")) { //Redo
                configureRedo01();
            } else if (textToBeAnalized.startsWith("validar")) { //Validate
                configureValidate01();
            } else if (textToBeAnalized.startsWith("modificar nombre")) { //Change name
                configureChangeName01();
            } else if (textToBeAnalized.startsWith("modificar cardinalidad")) { //Change cardinality
                configureChangeCardinality01();
            } else if (textToBeAnalized.startsWith("imprimir")) { //Print
                print01();
            } else if (textToBeAnalized.startsWith("exportar a pdf")) { //Export to PDF
                exportToPDF01();
            } else if (textToBeAnalized.startsWith("exportar a imagen")) { //Export to JPG
                exportToJPG01();
            } else if (textToBeAnalized.startsWith("guardar")) { //Save
                save01();
            } else if (textToBeAnalized.startsWith("abrir")) { //Open
                open01();
            } else if (textToBeAnalized.startsWith("activación organización automática")) { //Reorganize
                changeReorganize01();
            } else if (!textToBeAnalized.trim().equals("")) { //Error
                String textToSpeech = "No existen acciones para su sentencia. Revise la lista de acciones disponibles.";
                playVoice(textToSpeech, "ES");
            } else {
                String textToSpeech = "No le he entendido bien, repita por favor.";
                playVoice(textToSpeech, "ES");
            }
        } else if (!textToBeAnalized.trim().equals("")) { //Diagramas, zonas de compromiso directo
            //Turn of elements
            if (action == 1) { //Turno de decision inserccion de entidades, relaciones y jerarquias
                // Inside a dialogue, blank input is caught before this dispatch, so no step method
                // receives an empty or whitespace-only string. Each branch forwards the raw
                // sentence, except the unlink and remove entry steps, which get a code glued on.
                insertElement(textToBeAnalized);
            } //Turn of atributtes
            else if (action == 2) { //Turno de decision, donde insertar el atr
                insertAttributeWhere(textToBeAnalized);
            } else if (action == 3) { //Turno de comprobación de la insercion de atributo
                insertAttributeCheckWhere(textToBeAnalized);
            } else if (action == 4) { //Turno de confirmación de insercion de atributo a una entidad, interrelacion o jerarquia
                insertAttribute(textToBeAnalized);
            } //ConfigureJoin
            else if (action == 5) { //Relacionar elementos (Unir entidades a interrelacione) 01
                joinEntityInterrelationShipName(textToBeAnalized);
            } else if (action == 6) { //Relacionar elementos (Unir entidades a interrelacione) 02
                joinEntityInterrelationShipConfirm(textToBeAnalized);
            } else if (action == 7) { //Cambiar nombre 01
                configureChangeName02(textToBeAnalized);
            } else if (action == 8) { //Unir entidades a jerarquias 01
                configureLinkHierarchyName(textToBeAnalized);
            } else if (action == 9) { //Unir entidades a jerarquias 02
                configureLinkHierarchyConfirm(textToBeAnalized);
            } else if (action == 10) { //Unir entidades a jerarquias 03
                configureLinkHierarchy(textToBeAnalized);
            } else if (action == 11) { //Desvincular 02
                // The unlink entry step receives the reply with "020-" in front. configureUnlink02
                // therefore looks for 'salir' and for the type word after the first '-' rather
                // than at the start of the text.
                configureUnlink02("020-" + textToBeAnalized);
            } else if (action == 12) { //Desvincular 03
                configureUnlink03(textToBeAnalized);
            } else if (action == 13) { //Desvincular 04
                configureUnlink04(textToBeAnalized);
            } else if (action == 14) { //Remover 02
                // Same arrangement for removal: "021-" is prefixed here, and configureRemove02
                // stores the whole prefixed string for configureRemove03 to send on confirmation.
                configureRemove02("021-" + textToBeAnalized);
            } else if (action == 15) { //Remover 03
                configureRemove03(textToBeAnalized);
            } else if (action == 16) { //Limpiar 02
                configureClean02(textToBeAnalized);
            } else if (action == 18) { //Deshacer 02
                configureUndo02(textToBeAnalized);
            } else if (action == 19) { //Rehacer 02
                configureRedo02(textToBeAnalized);
            } else if (action == 20) { //Validar 02
                configureValidate02(textToBeAnalized);
            } else if (action == 21) { //Relacionar entidad con interralacion 01
                // Actions 21 and 22 continue the entity-to-interrelation join after configureJoin
                // steps 5 and 6, once both names are known.
                joinEntityInterrelationShipCardinality(textToBeAnalized);
            } else if (action == 22) { //Relacionar entidad con interRelacion 02
                joinEntityInterrelationShipCardinality2(textToBeAnalized);
            } else if (action == 23) { //ChangeName 03
                configureChangeName03(textToBeAnalized);
            } else if (action == 24) { //ChangeName 04
                configureChangeName04(textToBeAnalized);
            } else if (action == 25) { //Cambiar cardinalidad 01
                configureChangeCardinality02(textToBeAnalized);
            } else if (action == 26) { //Cambiar cardinalidad 02
                configureChangeCardinality03(textToBeAnalized);
            } else if (action == 27) { //Cambiar cardinalidad 03
                configureChangeCardinality04(textToBeAnalized);
            } else if (action == 28) { //Cambiar cardinalidad 04
                configureChangeCardinality05(textToBeAnalized);
            } else if (action == 29) { //Cambiar cardinalidad 05
                configureChangeCardinality06(textToBeAnalized);
            } else if (action == 30) { //Print 02
                print02(textToBeAnalized);
            } else if (action == 31) { //Exportar a PDF 02
                exportToPDF02(textToBeAnalized);
            } else if (action == 32) { //Exportar a JPG 02
                exportToJPG02(textToBeAnalized);
            } else if (action == 33) { //Save 02
                save02(textToBeAnalized);
            } else if (action == 34) { //Reorganize 02
                changeReorganize02(textToBeAnalized);
            } else if (action == 35) { //Open 02
                open02(textToBeAnalized);
            }
        } else {
            // Blank input in the middle of a dialogue gets the 'repeat please' reply without
            // touching action, so the same question stays pending.
            String textToSpeech = "No le he entendido bien, repita por favor.";
            playVoice(textToSpeech, "ES");
        }

    }

    //Otras opciones
    public void changeReorganize02(String text) {
        // Answers the prompt from changeReorganize01 (action 34). Only the exact words 'salir',
        // 'activar' or 'desactivar' end the dialogue; any other reply keeps action at 34 and
        // repeats the prompt. 'activar' and 'desactivar' set the flag without checking its current
        // value.
        if (text.equals("salir")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else if (text.equals("activar")) {
            action = 0;
            JGraphModel.getInstance().setReorganizeActive(true);
            playVoice("Reorganización automática activada.", "ES");
        } else if (text.equals("desactivar")) {
            action = 0;
            JGraphModel.getInstance().setReorganizeActive(false);
            playVoice("Reorganización automática desactivada.", "ES");
        } else {
            playVoice("Diga el nuevo estado o diga salir.", "ES");
        }

    }

    /**
     * Sets action 34 and words the prompt from the reorganize flag read from JGraphModel. The user
     * hears which state is active and which word switches it.
     */
    public void changeReorganize01() {
        action = 34;
        if (JGraphModel.getInstance().getReorganizeActive()) {
            String textToSpeech = "La reorganización automática de elementos está activado. Si quiere desactivarlo diga desactivar o diga salir.";
            playVoice(textToSpeech, "ES");
        } else {
            String textToSpeech = "La reorganización automática de elementos está desactivado. Si quiere activarlo diga activar o diga salir.";
            playVoice(textToSpeech, "ES");
        }

    }

    /**
     * Sets action 35. The file name is fixed, so the dialogue only asks for confirmation and never
     * for a path.
     */
    public void open01() {
        action = 35;
        String textToSpeech = "Se va a proceder a abrir un diagrama. El fichero deberá ser nombrado como documento punto ere "
                + "y situarse en la misma ruta que el programa. Diga SI o diga salir.";
        playVoice(textToSpeech, "ES");
    }

    /**
     * Only the exact lowercase reply 'si' opens the file. action is reset before the result is
     * reported, so the dialogue ends whether openDiagram returns true or false; the boolean only
     * chooses the spoken message.
     */
    public void open02(String text) {
        if (text.equals("salir")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else if (text.equals("si")) {
            OpenAndSave pA = new OpenAndSave();
            boolean withoutError = pA.openDiagram("documento.ere", true);
            action = 0;
            if (!withoutError) {
                playVoice("Fallo en la apertura del fichero. Es posible que el fichero con nombre documento punto ERE no se encuentre en la misma ruta "
                        + "que la aplicación. Inténtelo más tarde.", "ES");
            } else {
                playVoice("Diagrama abierto.", "ES");
            }
        } else {
            playVoice("Diga Si o diga salir.", "ES");
        }
    }

    /**
     * Sets action 33 and warns that the file is always named documento in the current directory;
     * no name is asked for.
     */
    public void save01() {
        action = 33;
        String textToSpeech = "Se va a proceder a almacenar en formato ERE el diagrama actual. El fichero será guardado en el directorio actual "
                + "con el nombre documento. Diga SI o diga salir.";
        playVoice(textToSpeech, "ES");
    }

    /**
     * Mirrors open02: on 'si', saveDiagram is called with the fixed name, action returns to 0, and
     * the boolean result chooses between the success and permission-failure messages.
     */
    public void save02(String text) {
        if (text.equals("salir")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else if (text.equals("si")) {
            OpenAndSave pA = new OpenAndSave();
            boolean withoutError = pA.saveDiagram("documento.ere", true);
            action = 0;
            if (!withoutError) {
                playVoice("Fallo en el almacenamiento del fichero. Posible falta de los permisos necesarios.", "ES");
            } else {
                playVoice("Diagrama almacenado.", "ES");
            }
        } else {
            playVoice("Diga Si o diga salir.", "ES");
        }
    }

    /**
     * Sets action 32. The JPG export, like the PDF export, writes to a fixed name and only asks
     * for confirmation.
     */
    public void exportToJPG01() {
        action = 32;
        String textToSpeech = "Se va a proceder a almacenar en formato JPG el diagrama actual. El fichero será guardado en el directorio actual "
                + "con el nombre documento. Diga SI o diga salir.";
        playVoice(textToSpeech, "ES");
    }

    /**
     * On 'si', action is reset first, then the export is attempted. An IOException from the
     * exporter is printed and turned into the same failure message as a false return, so the user
     * hears an outcome in either case.
     */
    public void exportToJPG02(String text) {
        if (text.equals("salir")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else if (text.equals("si")) {
            // The initial true is overwritten on both paths, by the exporter's return value or by
            // the catch block, before it is read.
            boolean withoutError = true;
            action = 0;
            try {
                ExportAndPrint pA = new ExportAndPrint();
                withoutError = pA.exportToJPG("documento.jpg", true);
            } catch (IOException ex) {
                ex.printStackTrace();
                withoutError = false;
            }
            if (!withoutError) {
                playVoice("Fallo en el almacenamiento del fichero. El diagrama está vacío o "
                        + "posible falta de los permisos de escritura necesarios.", "ES");
            } else {
                playVoice("Fichero JPG almacenado.", "ES");
            }
        } else {
            playVoice("Diga Si o diga salir.", "ES");
        }
    }

    /**
     * Same structure as exportToJPG02, but the exporter receives a File for the fixed name
     * documento.pdf instead of a string.
     */
    public void exportToPDF02(String text) {
        if (text.equals("salir")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else if (text.equals("si")) {
            boolean withoutError = true;
            action = 0;
            try {
                ExportAndPrint pA = new ExportAndPrint();
                withoutError = pA.exportToPDF(new File("documento.pdf"), true);
            } catch (IOException ex) {
                ex.printStackTrace();
                withoutError = false;
            }
            if (!withoutError) {
                playVoice("Fallo en el almacenamiento del fichero. El diagrama está vacío o "
                        + "posible falta de los permisos de escritura necesarios.", "ES");
            } else {
                playVoice("Fichero PDF almacenado.", "ES");
            }
        } else {
            playVoice("Diga Si o diga salir.", "ES");
        }
    }

    /**
     * Sets action 31 so that the next reply goes to exportToPDF02.
     */
    public void exportToPDF01() {
        action = 31;
        String textToSpeech = "Se va a proceder a almacenar en formato PDF el diagrama actual. El fichero será guardado en el directorio actual "
                + "con el nombre documento. Diga SI o diga salir.";
        playVoice(textToSpeech, "ES");
    }

    /**
     * On 'si', the announcement is spoken before print() is called. Because playVoice only starts
     * a thread, the speech and the opening of the print dialog run at the same time.
     */
    public void print02(String text) {
        if (text.equals("salir")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else if (text.equals("si")) {
            action = 0;
            playVoice("Cuadro de impresión abierto.", "ES");
            ExportAndPrint pA = new ExportAndPrint();
            pA.print();
        } else {
            playVoice("Diga Si o diga salir.", "ES");
        }
    }

    /**
     * Sets action 30; nothing is printed until print02 receives 'si'.
     */
    public void print01() {
        action = 30;
        String textToSpeech = "Se va a proceder a abrir el cuadro de impresión del sistema operativo. Diga SI o diga salir.";
        playVoice(textToSpeech, "ES");
    }

    //Configuraciones avanzadas
    public void configureChangeCardinality04(String text) {
        // Step at action 27 of the cardinality change. It accepts one of the six cardinalities
        // exactly as listed, appends it, and waits at action 28. For example, "Cliente-Compra"
        // becomes "Cliente-Compra-1 varios". joinEntityInterrelationShipCardinality2 accepts the
        // same six strings.
        if (text.equals("salir")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else if (text.equals("1 1")
                || text.equals("1 varios")
                || text.equals("varios 1")
                || text.equals("varios varios")
                || text.equals("0 1")
                || text.equals("0 varios")) {

            // action 28 hands the next reply to configureChangeCardinality05. The appended
            // cardinality is always the last '-'-separated piece of the payload.
            action = 28;
            importantText += "-" + text;
            playVoice("La cardinalidad elegida es de " + text + ". Diga SI para modificar la cardinalidad o diga salir.", "ES");

        } else {
            playVoice("Diga el tipo de cardinalidad correctamente o diga salir.", "ES");
        }
    }

    /**
     * Final step at action 28. On 'si', it sends "023-" plus the accumulated text, for example
     * "023-Cliente-Compra-1 varios", or with the zone word between the interrelation and the
     * cardinality on the reflexive path.
     */
    public void configureChangeCardinality05(String text) {
        if (text.equals("salir")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else if (text.equals("si")) {
            action = 0;
            playVoice("Cardinalidad cambiada correctamente.", "ES");
            // The success message is queued before this call, so what the user hears does not
            // depend on how the UI handles the command.
            UI.getInstance().analysisInputMicrophone("023-" + importantText);
        } else {
            playVoice("Diga Si o diga salir.", "ES");
        }
    }

    /**
     * Refuses to start when getAllElementsIntoGraph(false) returns an empty list; action then
     * stays 0. Otherwise it waits at action 16 for yes or no.
     */
    public void configureClean01() {
        ArrayList<mxCell> list = JGraphModel.getInstance().getAllElementsIntoGraph(false);
        if (list.size() > 0) {
            action = 16;
            String textToSpeech = "¿Está seguro de eliminar todo el diagrama? Diga Si o No.";
            playVoice(textToSpeech, "ES");
        } else {
            String textToSpeech = "El diagrama ya está vacío.";
            playVoice(textToSpeech, "ES");
        }
    }

    /**
     * Action 16. 'si' sends the bare code "022" with no payload, 'no' cancels, and any other reply
     * keeps action 16 and asks again.
     */
    public void configureClean02(String text) {
        if (text.equals("si")) {
            action = 0;
            playVoice("Diagrama reseteado.", "ES");
            UI.getInstance().analysisInputMicrophone("022");
        } else if (text.equals("no")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else {
            playVoice("Diga Si o No.", "ES");
        }
    }

    /**
     * Action 25: looks up an entity (type 0) by the spoken name. On success, importantText is
     * reset to just that name, dropping anything left by an earlier command, and the cell is kept
     * in cellAux01. A missing entity keeps action 25 so another name can be tried.
     */
    public void configureChangeCardinality02(String text) {
        if (text.equals("salir")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else { //Vamos a verificar que la entidad existe
            JGraphModel graphModel = JGraphModel.getInstance();
            mxCell cell = graphModel.getElementWithName(text, 0);

            if (cell != null) { //La entidad existe
                cellAux01 = cell;
                // This plain name, with no code prefix, is the first piece of the cardinality
                // payload; configureChangeCardinality05 adds "023-" only at the end.
                importantText = text;
                action = 26;
                String textToSpeech = "La entidad se llama " + text + ". Diga el nombre de la interrelación que forma el otro extremo de la conexión, o diga salir.";
                playVoice(textToSpeech, "ES");
            } else { //La entidad no existe
                playVoice("No existe entidad con nombre " + text + ". Diga el nombre correctamente o diga salir.", "ES");
            }
        }
    }

    //2 iterada
    public void configureChangeCardinality03(String text) {
        // Action 26: looks up an interrelation (type 2) and checks how the stored entity is joined
        // to it. The isJoined test with flag 1 runs first; if it holds, the user must pick one of
        // two connection zones (action 29). Otherwise a flag-0 join goes straight to asking for
        // the cardinality (action 27). If neither holds, action stays 26.
        if (text.equals("salir")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else { //Vamos a verificar que la interrelaion existe
            JGraphModel graphModel = JGraphModel.getInstance();
            mxCell cell = graphModel.getElementWithName(text, 2);

            if (cell != null) { //La relación existe
                // Because the flag-1 test comes first, a pair that satisfies both tests always
                // takes the zone branch.
                if (graphModel.isJoined(cell, cellAux01, 1)) { //Unidas de forma reflexiva
                    importantText += "-" + text;
                    //Zonas de conexión de la asociación reflexiva
                    String zone01 = graphModel.situationPortInterrelationship(graphModel.whereElementIsInserted(cellAux01, cell, false));
                    String zone02 = graphModel.situationPortInterrelationship(graphModel.whereElementIsInserted(cellAux01, cell, true));

                    // Only this branch stores the interrelation, because only the zone step needs
                    // it again.
                    cellAux02 = cell;
                    action = 29;
                    String textToSpeech = "La conexión elegida esta formada por la interrelación " + cell.getValue() + " y la entidad " + cellAux01.getValue() + ", "
                            + "pero es reflexiva. Diga " + zone01 + " o " + zone02 + " para elegir una de las conexiones de la asociación "
                            + "reflexiva dependiendo del lugar de conexión con la interrelación, o diga salir.";
                    playVoice(textToSpeech, "ES");

                } else if (graphModel.isJoined(cell, cellAux01, 0)) { //Están unidas sin reflexividad
                    importantText += "-" + text;
                    action = 27;
                    String textToSpeech = "La conexión elegida esta formada por la interrelación " + cell.getValue() + " y la entidad " + cellAux01.getValue() + ". "
                            + "Si es correcto, diga el nuevo tipo de cardinalidad o diga salir.";
                    playVoice(textToSpeech, "ES");
                } else { //No están unidas
                    String textToSpeech = "La interrelación " + cell.getValue() + " y la entidad " + cellAux01.getValue() + " no están unidas. Por favor, elija una interrelación correcta o diga salir.";
                    playVoice(textToSpeech, "ES");
                }
            } else { //La relación no existe
                playVoice("No existe interrelación con nombre " + text + ". Diga el nombre correctamente o diga salir.", "ES");
            }
        }
    }

//3 iterada
    public void configureChangeCardinality06(String text) {
        //Zonas de conexión de la asociación reflexiva
        JGraphModel graphModel = JGraphModel.getInstance();
        // Action 29. The two zone labels are recomputed from cellAux01 and cellAux02 on every
        // call, so a retry sees the same alternatives. The reply is compared unchanged with each
        // label after removeAccentsAndUppercase.
        String zone01 = graphModel.situationPortInterrelationship(graphModel.whereElementIsInserted(cellAux01, cellAux02, false));
        String zone02 = graphModel.situationPortInterrelationship(graphModel.whereElementIsInserted(cellAux01, cellAux02, true));

        if (text.equals("salir")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else if (!text.equals(graphModel.removeAccentsAndUppercase(zone01)) && !text.equals(graphModel.removeAccentsAndUppercase(zone02))) {
            playVoice("Diga " + zone01 + " o " + zone02 + " o diga salir.", "ES");
        } else {
            // The matched zone word is appended before the cardinality, giving for example
            // "Cliente-Compra-<zone>-1 varios". The flow then joins the non-reflexive path at
            // action 27.
            importantText += "-" + text;
            action = 27;
            String textToSpeech = "La conexión elegida esta formada por la unión " + text + " entre la interrelación " + cellAux02.getValue() + " y la entidad " + cellAux01.getValue() + ". "
                    + "Si es correcto, diga el nuevo tipo de cardinalidad o diga salir.";
            playVoice(textToSpeech, "ES");
        }

    }

    //Desvinculando Facil
    public void configureUnlink03(String text) {
        // Action 12: parses the reply as '<type> <name>' for element B and re-reads element A from
        // importantText. At this point importantText looks like "020-relación Compra", so typeA
        // lies between the first '-' and the first space. On success, B is appended and the
        // dialogue waits at action 13 for yes or no.
        if (text.equals("salir")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else if (text.contains(" ")) { //Por si el usuario no respeta el estandar
            JGraphModel graphModel = JGraphModel.getInstance();
            String typeB = text.substring(0, text.indexOf(" "));
            String nameB = text.substring(text.indexOf(" ") + 1);
            //Obtenemos Tipo
            int type = -1;
            // Type words map to lookup codes: entidad 0, atributo 1, relación 2, jerarquía 3. The
            // comparison ignores case, but the accents must be present. The same mapping is
            // repeated in several methods and has to stay consistent across them.
            if (typeB.equalsIgnoreCase("entidad")
                    || typeB.equalsIgnoreCase("atributo")
                    || typeB.equalsIgnoreCase("relación")
                    || typeB.equalsIgnoreCase("jerarquía")) { //Verificamos que el usuario uso un tipo correcto en un elemento
                if (typeB.equalsIgnoreCase("entidad")) {
                    type = 0;
                } else if (typeB.equalsIgnoreCase("atributo")) {
                    type = 1;
                } else if (typeB.equalsIgnoreCase("relación")) {
                    type = 2;
                } else if (typeB.equalsIgnoreCase("jerarquía")) {
                    type = 3;
                }

                // getElementWithName returning null means there is no element of that type with
                // that name. action stays 12 so the user can correct it.
                mxCell cellB = graphModel.getElementWithName(nameB, type); //Obtenemos el elemento

                if (cellB != null) { //Elemento existe
                    //Probamos que estén unidos
                    String typeA = importantText.substring(importantText.indexOf("-") + 1, importantText.indexOf(" "));
                    String nameA = importantText.substring(importantText.indexOf(" ") + 1);

                    //Obtenemos Tipo
                    type = -1;
                    if (typeA.equalsIgnoreCase("entidad")) {
                        type = 0;
                    } else if (typeA.equalsIgnoreCase("atributo")) {
                        type = 1;
                    } else if (typeA.equalsIgnoreCase("relación")) {
                        type = 2;
                    } else if (typeA.equalsIgnoreCase("jerarquía")) {
                        type = 3;
                    }
                    mxCell cellA = graphModel.getElementWithName(nameA, type); //Obtenemos el elemento
                    //Algunos casos especiales
                    boolean joined = false;

                    // The argument order to isJoined depends on A's type. When A's type contains
                    // 'relación' or 'jerarquía', A goes first; otherwise B goes first.
                    if (typeA.contains("relación") || typeA.contains("jerarquía")) {
                        if (graphModel.isJoined(cellA, cellB, 0)) {
                            joined = true;
                        }
                    } else {
                        if (graphModel.isJoined(cellB, cellA, 0)) {
                            joined = true;
                        }
                    }
                    // Only a confirmed join extends the payload, for example to "020-relación
                    // Compra-entidad Cliente", which configureUnlink04 sends as-is.
                    if (joined) {
                        action = 13;
                        importantText += "-" + typeB + " " + nameB;
                        playVoice(typeB + " " + nameB + " será desvinculado de " + typeA + " " + nameA + ".Diga si o no.", "ES");
                    } else {
                        playVoice(typeB + " " + nameB + " no está vinculado con " + typeA + " " + nameA + ".Diga un tipo y nombre de elemento correcto o diga salir.", "ES");
                    }

                } else { //Elemento no existe
                    playVoice("No existe " + typeB + " con nombre " + nameB + ". Diga el tipo y nombre correctamente o diga salir.", "ES");
                }
            } else { //Usuario usó un tipo incorrecto para el objeto
                playVoice("No existe ese tipo de elemento. Diga el tipo y nombre correctamente o diga salir.", "ES");
            }
        } else {
            playVoice("Diga el tipo y nombre correctamente o diga salir.", "ES");
        }
    }

    /**
     * Action 23: the reply is the new name. typeText and nameOld come from the importantText set
     * by configureChangeName02, whose type check had already passed before action 23 was set. On
     * success, importantText becomes for example "entidad Cliente-Socio" and action 24 waits for
     * 'si'.
     */
    public void configureChangeName03(String text) {
        if (text.equals("salir")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else {

            JGraphModel graphModel = JGraphModel.getInstance();
            // No code prefix is used in this flow, so the type is simply the text before the first
            // space.
            String typeText = importantText.substring(0, importantText.indexOf(" "));
            String nameOld = importantText.substring(importantText.indexOf(" ") + 1);

            //Obtenemos Tipo
            int type = -1;
            if (typeText.equalsIgnoreCase("entidad")
                    || typeText.equalsIgnoreCase("atributo")
                    || typeText.equalsIgnoreCase("relación")
                    || typeText.equalsIgnoreCase("jerarquía")) { //Verificamos que el usuario uso un tipo correcto en un elemento
                if (typeText.equalsIgnoreCase("entidad")) {
                    type = 0;
                } else if (typeText.equalsIgnoreCase("atributo")) {
                    type = 1;
                } else if (typeText.equalsIgnoreCase("relación")) {
                    type = 2;
                } else if (typeText.equalsIgnoreCase("jerarquía")) {
                    type = 3;
                }

                // The lookup uses the new name. A non-null cell means another element of the same
                // type already has that name, so the rename is refused and action stays 23.
                mxCell cell = graphModel.getElementWithName(text, type); //Obtenemos el elemento

                if (cell == null) { //Elemento no existe
                    action = 24;
                    importantText += "-" + text;
                    playVoice("Se cambiará el nombre de " + typeText + " " + nameOld + " a " + text + ". Diga Si o diga salir.", "ES");
                } else {
                    playVoice("Ya existe un elemento del mismo tipo con ese nombre. Diga otro nombre o diga salir.", "ES");
                }
            }
        }
    }

    /**
     * Action 24: splits importantText at the first space and the first '-'. "entidad
     * Cliente-Socio" gives type 'entidad', old name 'Cliente' and new name 'Socio'. It then
     * renames the found cell in place. Unlike most commands, this one does not go through the UI
     * singleton.
     */
    public void configureChangeName04(String text) {
        if (text.equals("salir")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else if (text.equals("si")) {

            JGraphModel graphModel = JGraphModel.getInstance();
            // The old name ends at the first '-', which is the separator added by
            // configureChangeName03.
            String typeText = importantText.substring(0, importantText.indexOf(" "));
            String nameOld = importantText.substring(importantText.indexOf(" ") + 1, importantText.indexOf("-"));
            String nameNew = importantText.substring(importantText.indexOf("-") + 1);
            //Obtenemos Tipo
            int type = -1;
            if (typeText.equalsIgnoreCase("entidad")
                    || typeText.equalsIgnoreCase("atributo")
                    || typeText.equalsIgnoreCase("relación")
                    || typeText.equalsIgnoreCase("jerarquía")) { //Verificamos que el usuario uso un tipo correcto en un elemento
                if (typeText.equalsIgnoreCase("entidad")) {
                    type = 0;
                } else if (typeText.equalsIgnoreCase("atributo")) {
                    type = 1;
                } else if (typeText.equalsIgnoreCase("relación")) {
                    type = 2;
                } else if (typeText.equalsIgnoreCase("jerarquía")) {
                    type = 3;
                }
                mxCell cell = graphModel.getElementWithName(nameOld, type); //Obtenemos el elemento
                // The label is changed directly on the cell; the following refresh lets the graph
                // component redraw the new value.
                cell.setValue(nameNew);
                graphModel.getGraphComponent().getGraph().refresh(); //Refresh
                action = 0;
                playVoice("Nombre cambiado.", "ES");
            }

        } else {
            playVoice("Diga Si o Salir.", "ES");
        }

    }

    /**
     * Action 7: expects '<type> <name>'. importantText is overwritten with the whole reply before
     * validation; if validation fails, action stays 7 and the next reply sets it again. On
     * success, action 23 asks for the new name.
     */
    public void configureChangeName02(String text) {
        if (text.equals("salir")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else if (text.contains(" ")) {

            JGraphModel graphModel = JGraphModel.getInstance();
            // The stored text keeps the type word, for example "entidad Cliente".
            // configureChangeName03 and configureChangeName04 split it again later.
            importantText = text;
            String typeText = importantText.substring(0, importantText.indexOf(" "));
            String name = importantText.substring(importantText.indexOf(" ") + 1);
            //Obtenemos Tipo
            int type = -1;
            if (typeText.equalsIgnoreCase("entidad")
                    || typeText.equalsIgnoreCase("atributo")
                    || typeText.equalsIgnoreCase("relación")
                    || typeText.equalsIgnoreCase("jerarquía")) { //Verificamos que el usuario uso un tipo correcto en un elemento
                if (typeText.equalsIgnoreCase("entidad")) {
                    type = 0;
                } else if (typeText.equalsIgnoreCase("atributo")) {
                    type = 1;
                } else if (typeText.equalsIgnoreCase("relación")) {
                    type = 2;
                } else if (typeText.equalsIgnoreCase("jerarquía")) {
                    type = 3;
                }

                mxCell cell = graphModel.getElementWithName(name, type); //Obtenemos el elemento

                if (cell != null) { //Elemento existe
                    action = 23;
                    playVoice("Diga el nuevo nombre que quiere configurar para " + typeText + " " + name + " o diga salir.", "ES");

                } else { //Elemento no existe
                    playVoice("No existe " + typeText + " con nombre " + name + ". Diga el tipo y nombre correctamente o diga salir.", "ES");
                }
            } else { //Usuario usó un tipo incorrecto para el objeto
                playVoice("No existe ese tipo de elemento. Diga el tipo y nombre correctamente o diga salir.", "ES");
            }
        } else {
            playVoice("Diga el tipo y nombre correctamente o diga salir.", "ES");
        }
    }

    /**
     * Action 13: 'si' sends the full payload, for example "020-relación Compra-entidad Cliente",
     * to the UI and then announces the unlink. 'no' cancels, and any other reply keeps action 13.
     */
    public void configureUnlink04(String text) {
        if (text.equals("si")) {
            action = 0;
            UI.getInstance().analysisInputMicrophone(importantText);
            playVoice("Elemento desvinculado.", "ES");
        } else if (text.equals("no")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else {
            playVoice("Diga Si o No.", "ES");
        }
    }

    /**
     * Action 11: receives the reply already prefixed with "020-" by execute. It collects every
     * cell joined to the named element in both directions, through each port if the element has
     * ports and directly if not. It moves on to action 12 only when that list is non-empty.
     */
    public void configureUnlink02(String text) {
        // The text after the first '-' is the user's actual reply, so "020-salir" is recognised as
        // a request to leave.
        if (text.substring(text.indexOf("-") + 1).equals("salir")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else if (text.contains(" ")) {
            JGraphModel graphModel = JGraphModel.getInstance();
            importantText = text;
            // The type word lies between the '-' of the prefix and the first space. "020-"
            // contains no space, so the first space is the one the user spoke.
            String typeText = importantText.substring(importantText.indexOf("-") + 1, importantText.indexOf(" "));
            String name = importantText.substring(importantText.indexOf(" ") + 1);
            //Obtenemos Tipo
            int type = -1;
            if (typeText.equalsIgnoreCase("entidad")
                    || typeText.equalsIgnoreCase("atributo")
                    || typeText.equalsIgnoreCase("relación")
                    || typeText.equalsIgnoreCase("jerarquía")) { //Verificamos que el usuario uso un tipo correcto en un elemento
                if (typeText.equalsIgnoreCase("entidad")) {
                    type = 0;
                } else if (typeText.equalsIgnoreCase("atributo")) {
                    type = 1;
                } else if (typeText.equalsIgnoreCase("relación")) {
                    type = 2;
                } else if (typeText.equalsIgnoreCase("jerarquía")) {
                    type = 3;
                }

                mxCell cell = graphModel.getElementWithName(name, type); //Obtenemos el elemento

                //Obtener Join para ver si tiene tratos
                if (cell != null) { //Elemento existe
                    // Elements with ports have their joins looked up on each port; elements
                    // without ports are asked directly.
                    ArrayList<mxCell> ports = JGraphModel.getInstance().getPorts(cell);
                    ArrayList<mxCell> elementsJoined = new ArrayList<>();

                    if (ports.size() > 0) { //Tiene puertos su uncion
                        for (int i = 0; i < ports.size(); i++) { //Obtenemos todos los elementos unidos entre sí
                            elementsJoined.addAll(JGraphModel.getInstance().getJoinedCells(ports.get(i), false));
                            elementsJoined.addAll(JGraphModel.getInstance().getJoinedCells(ports.get(i), true));
                        }
                    } else { //No tiene puertos su uncion
                        elementsJoined.addAll(JGraphModel.getInstance().getJoinedCells(cell, false));
                        elementsJoined.addAll(JGraphModel.getInstance().getJoinedCells(cell, true));
                    }

                    // An element with no joins cannot be unlinked, so the user is asked for a
                    // different one and action stays 11.
                    if (elementsJoined.size() > 0) { //Tiene algún trato
                        action = 12;
                        playVoice("Diga el tipo y nombre del elemento que quiere desvincular de " + typeText + " " + name + " o diga salir.", "ES");
                    } else {
                        playVoice(typeText + " con nombre " + name + " no tiene ningúna vinculación con otro elemento. Diga otro tipo y nombre o diga salir.", "ES");
                    }

                } else { //Elemento no existe
                    playVoice("No existe " + typeText + " con nombre " + name + ". Diga el tipo y nombre correctamente o diga salir.", "ES");
                }
            } else { //Usuario usó un tipo incorrecto para el objeto
                playVoice("No existe ese tipo de elemento. Diga el tipo y nombre correctamente o diga salir.", "ES");
            }

        } else {
            playVoice("Diga el tipo y nombre correctamente o diga salir.", "ES");
        }
    }

    /**
     * Action 15: 'si' sends the stored "021-<type> <name>" payload to the UI and then announces
     * the removal. 'no' cancels, and any other reply asks again.
     */
    public void configureRemove03(String text) {
        if (text.equals("si")) {
            action = 0;
            UI.getInstance().analysisInputMicrophone(importantText);
            playVoice("Elemento eliminado.", "ES");
        } else if (text.equals("no")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else {
            playVoice("Diga Si o No.", "ES");
        }
    }

    /**
     * Action 14: same parsing as configureUnlink02 on a "021-"-prefixed reply. "021-entidad
     * Cliente" is stored whole in importantText. Only the element's existence is checked before
     * moving to action 15.
     */
    public void configureRemove02(String text) {
        if (text.substring(text.indexOf("-") + 1).equals("salir")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else if (text.contains(" ")) {
            JGraphModel graphModel = JGraphModel.getInstance();
            // The prefixed reply is kept as the payload before validation. A later successful
            // reply overwrites it, and configureRemove03 sends whatever was stored last.
            importantText = text;
            String typeText = importantText.substring(importantText.indexOf("-") + 1, importantText.indexOf(" "));
            String name = importantText.substring(importantText.indexOf(" ") + 1);
            //Obtenemos Tipo
            int type = -1;
            if (typeText.equalsIgnoreCase("entidad")
                    || typeText.equalsIgnoreCase("atributo")
                    || typeText.equalsIgnoreCase("relación")
                    || typeText.equalsIgnoreCase("jerarquía")) { //Verificamos que el usuario uso un tipo correcto en un elemento
                if (typeText.equalsIgnoreCase("entidad")) {
                    type = 0;
                } else if (typeText.equalsIgnoreCase("atributo")) {
                    type = 1;
                } else if (typeText.equalsIgnoreCase("relación")) {
                    type = 2;
                } else if (typeText.equalsIgnoreCase("jerarquía")) {
                    type = 3;
                }

                mxCell cell = graphModel.getElementWithName(name, type); //Obtenemos el elemento
                if (cell != null) { //Elemento existe
                    action = 15;
                    playVoice(typeText + " " + name + " será eliminado. Diga Si o NO.", "ES");

                } else { //Elemento no existe
                    playVoice("No existe " + typeText + " con nombre " + name + ". Diga el tipo y nombre correctamente o diga salir.", "ES");
                }
            } else { //Usuario usó un tipo incorrecto para el objeto
                playVoice("No existe ese tipo de elemento. Diga el tipo y nombre correctamente o diga salir.", "ES");
            }

        } else {
            playVoice("Diga el tipo y nombre correctamente o diga salir.", "ES");
        }
    }

    /**
     * Only sets action 18 and asks for confirmation; nothing changes until configureUndo02
     * receives 'si'.
     */
    public void configureUndo01() {
        action = 18;
        playVoice("Se procederá a deshacer un paso el diagrama. Si está seguro de realizar la acción diga SI o NO para cancelar.", "ES");
    }

    public void configureRedo01() {
        action = 19;
        playVoice("Se procederá a rehacer un paso el diagrama. Si está seguro de realizar la acción diga SI o NO para cancelar.", "ES");
    }

    /**
     * Action 18: on 'si', undo is called on the undo manager obtained from JGraphModel, without
     * going through the UI singleton. 'no' cancels, and any other reply asks again.
     */
    public void configureUndo02(String text) {
        if (text.equals("si")) {
            action = 0;
            JGraphModel.getInstance().getUndoManager().undo();
            playVoice("Diagrama deshecho.", "ES");
        } else if (text.equals("no")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else {
            playVoice("Diga Si o No.", "ES");
        }
    }

    /**
     * Action 19: the redo counterpart of configureUndo02, calling redo on the same undo manager
     * after 'si'.
     */
    public void configureRedo02(String text) {
        if (text.equals("si")) {
            action = 0;
            JGraphModel.getInstance().getUndoManager().redo();
            playVoice("Diagrama rehecho.", "ES");
        } else if (text.equals("no")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else {
            playVoice("Diga Si o No.", "ES");
        }
    }

    /**
     * Sets action 20; validation results are read only after confirmation in configureValidate02.
     */
    public void configureValidate01() {
        action = 20;
        playVoice("Se procederá a validar el diagrama. Si está seguro de realizar la acción diga SI o NO para cancelar.", "ES");
    }

    /**
     * Action 20: on 'si', the message list is read from the TabbedPaneInfoErrorPanel singleton and
     * spoken in two passes. The first pass adds entries containing 'ERROR/' and the second adds
     * entries containing 'WARNING/', so errors come first whatever order the list has. Entries
     * with neither marker are left out.
     */
    public void configureValidate02(String text) {
        if (text.equals("si")) {
            action = 0;
            ArrayList<String> errors = TabbedPaneInfoErrorPanel.getInstance().getErrors();
            String speech = "";
            speech = "Los errores encontrados son los siguientes.";
            for (int i = 0; i < errors.size(); i++) {
                String error = errors.get(i);
                // The marker is removed before appending, so only the message text is spoken. No
                // separator is added between messages beyond what each entry already contains.
                if (error.contains("ERROR/")) {
                    error = error.replace("ERROR/", "");
                    speech += error;
                }
            }
            // Both heading sentences are always included, so the speech is never empty even when
            // the list has no entries.
            speech += "Las advertencias encontradas son las siguientes.";
            for (int i = 0; i < errors.size(); i++) {
                String error = errors.get(i);
                if (error.contains("WARNING/")) {
                    error = error.replace("WARNING/", "");
                    speech += error;
                }
            }
            playVoice(speech, "ES");
        } else if (text.equals("no")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else {
            playVoice("Diga Si o No.", "ES");
        }
    }

    //Relaciones y jerarquias
    public void joinEntityInterrelationShipCardinality(String text) {
        // Action 21: 'si' moves on to ask for the cardinality (action 22). At this point
        // importantText already holds "017-<entity>-<interrelation>".
        if (text.equals("si")) {
            action = 22;
            playVoice("Diga la cardinalidad a utilizar en la nueva relación o diga salir.", "ES");
        } else if (text.equals("no")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else {
            playVoice("Diga Si o No.", "ES");
        }
    }

    /**
     * Action 22: accepts the same six cardinality strings as configureChangeCardinality04. It
     * sends the payload with the cardinality appended, for example "017-Cliente-Compra-1 varios",
     * without storing the combined string back in importantText.
     */
    public void joinEntityInterrelationShipCardinality2(String text) {
        if (text.equals("salir")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else {

            if (text.equals("1 1")
                    || text.equals("1 varios")
                    || text.equals("varios 1")
                    || text.equals("varios varios")
                    || text.equals("0 1")
                    || text.equals("0 varios")) {

                action = 0;
                // action is reset before the call, so the dialogue is finished even if the UI
                // rejects the command.
                UI.getInstance().analysisInputMicrophone(importantText + "-" + text);
                playVoice("Elementos relacionados.", "ES");
            } else {
                playVoice("Diga el tipo de cardinalidad correctamente o diga salir.", "ES");
            }

        }
    }

    /**
     * Action 6: looks up an interrelation (type 2) by the reply. It rejects the interrelation when
     * isJoined with flag 1 reports that the interrelation and the stored entity are already
     * joined; otherwise it appends the interrelation name and waits at action 21.
     */
    public void joinEntityInterrelationShipConfirm(String text) {
        if (text.equals("salir")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else { //Vamos a verificar que la interrelaion existe
            JGraphModel graphModel = JGraphModel.getInstance();
            mxCell cell = graphModel.getElementWithName(text, 2);
            if (cell != null) { //La relación existe

                //Obtenemos la entidad
                String entityName = importantText.substring(importantText.indexOf("-") + 1);
                // The entity name is read back from importantText after the first '-':
                // "017-Cliente" gives "Cliente", which configureJoin step 5 found to exist.
                mxCell entityCell = graphModel.getElementWithName(entityName, 0);

                // Unlike the cardinality-change flow, which requires a join, this check refuses a
                // pair that is already joined.
                if (graphModel.isJoined(cell, entityCell, 1)) {
                    playVoice("La entidad y interrelación propuestas ya están unidas. Diga otra interrelación o diga salir.", "ES");
                } else { //Todo cierto, obtendremos cardinalidad
                    action = 21;
                    importantText += "-" + text;
                    playVoice("La entidad " + entityName + " se relacionará con la interrelación " + text + ". Diga si o no.", "ES");
                }
            } else { //La relación no existe
                playVoice("No existe interrelación con nombre " + text + ". Diga el nombre correctamente o diga salir.", "ES");
            }
        }
    }

    /**
     * Action 5: 'si' advances to asking for the interrelation name (action 6). 'no' cancels, and
     * anything else repeats the yes/no question.
     */
    public void joinEntityInterrelationShipName(String text) {
        if (text.equals("si")) {
            action = 6;
            playVoice("Diga el nombre de la interrelación asociada o diga salir.", "ES");
        } else if (text.equals("no")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else {
            playVoice("Diga Si o No.", "ES");
        }
    }

    /**
     * Started from execute with "017-<name>". It requires at least one entity in the graph and
     * then that the named entity exists; on success the dialogue waits at action 5. Both failure
     * branches leave action at 0, so the user has to say the whole command again.
     */
    public void joinEntityInterrelationShipCheck(String text) {
        if (JGraphModel.getInstance().getEntitiesIntoGraph().size() > 0) {
            importantText = text;
            String name = importantText.substring(importantText.indexOf("-") + 1);

            //Obtenemos la entidad
            JGraphModel graphModel = JGraphModel.getInstance();
            mxCell cell = graphModel.getElementWithName(name, 0);

            if (cell != null) { //La entidad existe
                action = 5;
                String textToSpeech = "Quiere relacionar la entidad llamada " + name + ". Diga si o no.";
                playVoice(textToSpeech, "ES");
            } else { //No existe entidad
                String textToSpeech = "No existe ninguna entidad llamada " + name + ". Comienze de nuevo.";
                playVoice(textToSpeech, "ES");
            }

        } else {
            String textToSpeech = "No existen entidades para relacionar. Inserte alguna entidad antes.";
            playVoice(textToSpeech, "ES");
        }
    }

    /**
     * Applies the same checks as the superclass variant (some entity exists, then a hierarchy of
     * that name exists) but does not test for an existing superclass. Both variants lead to action
     * 8, and only the "018-" or "019-" prefix in importantText tells them apart when
     * configureLinkHierarchy sends the payload.
     */
    public void configureSubClassHierarchyCheck(String text) {
        if (JGraphModel.getInstance().getEntitiesIntoGraph().size() > 0) {
            importantText = text;
            String name = importantText.substring(importantText.indexOf("-") + 1);
            //Obtenemos la jerarquía
            JGraphModel graphModel = JGraphModel.getInstance();
            mxCell cell = graphModel.getElementWithName(name, 3);

            if (cell != null) { //La jerarquía existe

                action = 8;
                String textToSpeech = "Quiere establecer una subclase en la jerarquía llamada " + name + ". Diga si o no.";
                playVoice(textToSpeech, "ES");
            } else { //No existe jerarquía
                String textToSpeech = "No existe ninguna jerarquía llamada " + name + ". Comienze de nuevo.";
                playVoice(textToSpeech, "ES");
            }

        } else {
            String textToSpeech = "No existen entidades para relacionar. Inserte alguna entidad antes.";
            playVoice(textToSpeech, "ES");
        }

    }

    /**
     * Started with "018-<hierarchy>". It refuses hierarchies for which isHierarchyHasSuperclass is
     * true, so each hierarchy can get a superclass through this dialogue only while it has none.
     */
    public void configureSuperClassHierarchyCheck(String text) {
        if (JGraphModel.getInstance().getEntitiesIntoGraph().size() > 0) {
            importantText = text;
            String name = importantText.substring(importantText.indexOf("-") + 1);
            //Obtenemos la jerarquía
            JGraphModel graphModel = JGraphModel.getInstance();
            mxCell cell = graphModel.getElementWithName(name, 3);

            if (cell != null) { //La jerarquía existe

                // The refusal leaves action at 0, so choosing another hierarchy means repeating
                // the full command.
                if (graphModel.isHierarchyHasSuperclass(cell)) { //Ya tiene superclass
                    String textToSpeech = "La jerarquía llamada " + name + " ya tiene una superclase asignada. Comienze de nuevo.";
                    playVoice(textToSpeech, "ES");

                } else { //Todo correcto
                    action = 8;
                    String textToSpeech = "Quiere establecer la superclase de la jerarquía llamada " + name + ". Diga si o no.";
                    playVoice(textToSpeech, "ES");
                }

            } else { //No existe jerarquía
                String textToSpeech = "No existe ninguna jerarquía llamada " + name + ". Comienze de nuevo.";
                playVoice(textToSpeech, "ES");
            }

        } else {
            String textToSpeech = "No existen entidades para relacionar. Inserte alguna entidad antes.";
            playVoice(textToSpeech, "ES");
        }

    }

    /**
     * Action 8: 'si' moves to asking for the entity name (action 9), shared by the superclass and
     * subclass variants.
     */
    public void configureLinkHierarchyName(String text) {
        if (text.equals("si")) {
            action = 9;
            playVoice("Diga el nombre de la entidad asociada.", "ES");
        } else if (text.equals("no")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else {
            playVoice("Diga Si o No.", "ES");
        }
    }

    /**
     * Action 10: 'si' sends the payload unchanged, for example "018-Persona-Cliente" for a
     * superclass or "019-Persona-Cliente" for a subclass.
     */
    public void configureLinkHierarchy(String text) {
        if (text.equals("si")) {
            action = 0;
            UI.getInstance().analysisInputMicrophone(importantText);
            playVoice("Elementos relacionados.", "ES");
        } else if (text.equals("no")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else {
            playVoice("Diga Si o No.", "ES");
        }
    }

    /**
     * Action 9: looks up the entity by the reply, reads the hierarchy name from importantText
     * after the first '-', and refuses the pair when isJoined(hierarchy, entity, 0) holds.
     * Otherwise it appends the entity name and waits at action 10.
     */
    public void configureLinkHierarchyConfirm(String text) {
        if (text.equals("salir")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else { //Vamos a verificar que la entidad existe
            JGraphModel graphModel = JGraphModel.getInstance();
            mxCell cell = graphModel.getElementWithName(text, 0);

            if (cell != null) { //La entidad existe
                //Obtenemos la jerarquía
                String hierarchyName = importantText.substring(importantText.indexOf("-") + 1);
                mxCell hierarchyCell = graphModel.getElementWithName(hierarchyName, 3);

                // The hierarchy cell was confirmed to exist by the check step that started this
                // dialogue, and importantText has not been changed since.
                if (graphModel.isJoined(hierarchyCell, cell, 0)) { //Están unidas, error
                    playVoice("La entidad y jerarquía propuestas ya están unidas. Diga otra entidad o diga salir.", "ES");
                } else { //Todo va bien, obtendremos resultado a unir
                    action = 10;
                    importantText += "-" + text;
                    playVoice("La entidad " + text + " será asociada a la jerarquía " + hierarchyName + ". Diga si o no.", "ES");
                }
            } else {
                playVoice("No existe entidad con nombre " + text + ". Diga el nombre correctamente o diga salir.", "ES");
            }
        }
    }

    /////Utiles
    public void summary() {
        // Builds one spoken description of the whole diagram in four passes: entities with their
        // attributes, interrelations, hierarchies, then attributes joined to nothing. Internal
        // type labels are renamed at the end. It does not change action, so it can run only from
        // the idle state, through the exact word 'resumen'.
        JGraphModel graphModel = JGraphModel.getInstance();
        ArrayList<mxCell> listEntities = graphModel.getEntitiesIntoGraph();
        String entityType;
        String speech = "";

        //Entidades
        int numEntities = listEntities.size();
        // The count sentence is added only when there is at least one entity, so an empty diagram
        // can still end with an empty speech string.
        if (numEntities > 0) {
            if (numEntities == 1) {
                speech = "El diagrama tiene una entidad.";
            } else {
                speech = "El diagrama tiene " + numEntities + " entidades.";
            }
        }

        for (int i = 0; i < listEntities.size(); i++) {
            entityType = graphModel.getTypeElement(listEntities.get(i));
            // Only this label is respelled here; other entity labels are adjusted by the
            // replacements at the end.
            if (entityType.equals("Entidad Debil")) {
                entityType = "Entidad Débil";
            }
            speech += "La " + entityType + " llamada " + listEntities.get(i).getValue();

            //Obtener atributos
            ArrayList<mxCell> attributes = graphModel.getAllAttributesElement(listEntities.get(i), false);
            // The false flag counts only attributes attached directly to the entity, and true also
            // counts nested ones. With 2 direct and 5 total, the speech states 5 attributes, split
            // as 2 direct and 3 indirect.
            if (attributes.size() > 0) { // Numero de atributos
                int numAttributesDirect = graphModel.getAllAttributesElement(listEntities.get(i), false).size();
                int numAttributesIndirect = graphModel.getAllAttributesElement(listEntities.get(i), true).size();

                // With a total of 1, the singular form is used and the direct/indirect split is
                // skipped.
                if (numAttributesIndirect == 1) { //Un atributo en el diagrama
                    speech += " tiene un atributo.";
                } else {
                    speech += " tiene " + numAttributesIndirect + " atributos, ";
                    if ((numAttributesIndirect - numAttributesDirect) > 0) { //Existen atributos compuestos y o nulticompuestos
                        speech += "," + numAttributesDirect + " directos y " + (numAttributesIndirect - numAttributesDirect) + " indirectos.";
                    } else {
                        speech += ".";
                    }
                }

                for (int j = 0; j < attributes.size(); j++) {
                    String type = graphModel.getTypeElement(attributes.get(j));
                    if (type.equals("Atributo Mul.Compuesto")) {
                        type = "Atributo Multivaluado Compuesto";
                    } else if (type.equals("Atributo Opcional Mul.Compuesto")) {
                        type = "Atributo Opcional Multivaluado Compuesto";
                    }
                    speech += " El " + type + " llamado " + attributes.get(j).getValue() + ".";

                    // For entity attributes, recursion into sub-attributes is triggered by
                    // 'Compuesto', 'Primario' or 'Secundario' in the type. The interrelation and
                    // hierarchy passes below recurse only on 'Compuesto'.
                    if (graphModel.getTypeElement(attributes.get(j)).contains("Compuesto") || graphModel.getTypeElement(attributes.get(j)).contains("Primario") || graphModel.getTypeElement(attributes.get(j)).contains("Secundario")) {
                        speech += summaryAux(attributes.get(j));
                    }

                    speech += ".";

                }

            } else { //No tiene atributos
                speech += " no tiene atributos.";
            }
        }

        // Interrelations are described through their ports: both the joined entities and the
        // attributes are gathered per port rather than from the interrelation cell itself.
        ArrayList<mxCell> interrelationShips = graphModel.getInterrelationShipsIntoGraph();
        for (int i = 0; i < interrelationShips.size(); i++) {
            // This port list is reused later in the same iteration for the attribute count, so
            // both parts see the same ports.
            ArrayList<mxCell> ports = graphModel.getPorts(interrelationShips.get(i));

            //Tipo y nombre
            if (graphModel.getTypeElement(interrelationShips.get(i)).equals("Interrelación ID")) {
                // 'Interrelación ID' gets its own spoken phrase; any other interrelation type is
                // read out through its label, which the final replacements may rename.
                speech += "La interrelación en identificación llamada " + interrelationShips.get(i).getValue();
            } else {
                speech += "La " + graphModel.getTypeElement(interrelationShips.get(i)) + " llamada " + interrelationShips.get(i).getValue();
            }

            //Entidades asociadas
            ArrayList<mxCell> entitiesAsocied = new ArrayList<>();
            // Stores indexes into entitiesAsocied, not cells. An entity found again on another
            // port is recorded at the index of its first occurrence. Ports joined to Persona and
            // Persona give entitiesAsocied [Persona] and reflexiveRelations [0], which is spoken
            // as a reflexive association.
            ArrayList<Integer> reflexiveRelations = new ArrayList<>(); //Relaciones reflexivas
            for (int j = 0; j < ports.size(); j++) {
                ArrayList<mxCell> listCells = new ArrayList<>();
                listCells.addAll(graphModel.getJoinedCells(ports.get(j), false));

                for (int z = 0; z < listCells.size(); z++) {
                    mxCell element = listCells.get(z);
                    String type = JGraphModel.getInstance().getTypeElement(element);
                    if (type.contains("Entidad")) {
                        // Only cells whose type contains 'Entidad' are counted, so attributes
                        // joined to a port do not appear among the associated entities.
                        if (entitiesAsocied.contains(element)) {
                            reflexiveRelations.add(entitiesAsocied.indexOf(element));
                        } else {
                            entitiesAsocied.add(element);
                        }
                    }
                }

            }

            if (entitiesAsocied.size() > 0) { //With asoc entities
                int j = 0; //Sin puntuación

                // With a single entity, the whole sentence is built here and j is set to 1, so the
                // loop below adds nothing. With two or more entities, every one goes through the
                // loop, and the last is joined with 'y'.
                if (entitiesAsocied.size() == 1) { //Sigular asoc
                    if (reflexiveRelations.contains(0)) {
                        speech += " está asociada de forma reflexiva con la entidad llamada " + entitiesAsocied.get(0).getValue() + ".";
                    } else {
                        speech += " está asociada con la entidad llamada " + entitiesAsocied.get(0).getValue() + ".";
                    }
                    // Starting the loop past index 0 keeps the single entity from being spoken
                    // twice.
                    j = 1; //Ya usado el index 0 con puntuación

                } else {
                    speech += " está asociada ";
                }

                // Each entity gets a reflexive or plain phrase depending on whether its index
                // appears in reflexiveRelations. The last one closes the sentence with a period
                // and the others end with a comma.
                for (; j < entitiesAsocied.size(); j++) {
                    if (j == (entitiesAsocied.size() - 1)) { //El ultimo elemento
                        if (reflexiveRelations.contains(j)) {
                            speech += " y de forma reflexiva con " + entitiesAsocied.get(j).getValue() + ".";
                        } else {
                            speech += " y " + "con la entidad llamada " + entitiesAsocied.get(j).getValue() + ".";
                        }

                    } else {
                        if (reflexiveRelations.contains(j)) {
                            speech += " de forma reflexiva con la entidad llamada " + entitiesAsocied.get(j).getValue() + ",";
                        } else {
                            speech += " con la entidad llamada " + entitiesAsocied.get(j).getValue() + ",";
                        }
                    }
                }

            } else { //NO tiene entidades asociadas
                // Reached when no joined cell across all ports has an entity type.
                speech += "no tiene ninguna entidad asociada.";
            }

            //Atributos de la interrelacion
            ArrayList<mxCell> attributes = new ArrayList<>(); //Podría haber atributos con el mismo nombre
            // Attributes from all ports are pooled into one list, so an interrelation with several
            // ports is described as a single element.
            for (int j = 0; j < ports.size(); j++) {
                attributes.addAll(graphModel.getAllAttributesElement(ports.get(j), false));
            }

            // Counts are summed per port with the same direct/indirect rule used for entities.
            if (attributes.size() > 0) { //Numero de atributos
                int numAttributesDirect = 0;
                int numAttributesIndirect = 0;
                for (int j = 0; j < ports.size(); j++) {
                    numAttributesDirect += graphModel.getAllAttributesElement(ports.get(j), false).size();
                    numAttributesIndirect += graphModel.getAllAttributesElement(ports.get(j), true).size();
                }

                if (numAttributesIndirect == 1) {
                    speech += "La interrelación tiene un atributo.";
                } else {
                    speech += "La interrelación tiene " + numAttributesIndirect + " atributos, ";
                    if ((numAttributesIndirect - numAttributesDirect) > 0) { //Existen atributos compuestos y o nulticompuestos
                        speech += "," + numAttributesDirect + " directos y " + (numAttributesIndirect - numAttributesDirect) + " indirectos.";
                    } else {
                        speech += ".";
                    }

                }

                for (int j = 0; j < attributes.size(); j++) {
                    String type = graphModel.getTypeElement(attributes.get(j));
                    if (type.equals("Atributo Mul.Compuesto")) {
                        type = "Atributo Multivaluado Compuesto";
                    } else if (type.equals("Atributo Opcional Mul.Compuesto")) {
                        type = "Atributo Opcional Multivaluado Compuesto";
                    }
                    speech += " El " + type + " llamado " + attributes.get(j).getValue() + ".";
                    if (graphModel.getTypeElement(attributes.get(j)).contains("Compuesto")) {
                        speech += summaryAux(attributes.get(j));
                    }
                    speech += ".";

                }

            } else { //No tiene atributos
                speech += "La interrelación no tiene atributos.";
            }

        }

        //Ahora las jerarquias
        ArrayList<mxCell> hierarchies = graphModel.getHierarchiesIntoGraph();
        // Hierarchies are scanned port by port; port 0 is treated as the possible superclass side
        // and every other port as subclass sides.
        for (int i = 0; i < hierarchies.size(); i++) {
            ArrayList<mxCell> ports = graphModel.getPorts(hierarchies.get(i));

            //Obtenemos entidades asociadas y superclase
            mxCell superclasse = null;
            ArrayList<mxCell> subclasses = new ArrayList<>();
            for (int j = 0; j < ports.size(); j++) {

                // Port 0 is taken as the superclass side only when exactly one cell is joined to
                // it. If port 0 has zero or several joined cells, it falls through to the subclass
                // branch like the other ports.
                if (j == 0 && graphModel.getJoinedCells(ports.get(0), false).size() == 1) { //Es el puerto de la superclass
                    superclasse = graphModel.getJoinedCells(ports.get(0), false).get(0);
                    // When that single cell's type contains 'TotalBall', the first cell joined to
                    // it is used as the superclass instead.
                    if (JGraphModel.getInstance().getTypeElement(superclasse).contains("TotalBall")) { //Si una bola total
                        superclasse = JGraphModel.getInstance().getJoinedCells(superclasse, false).get(0); //Entonces tenemos la superclass a que está conectada
                    }
                } //SubClases
                else {
                    // Only joined cells whose type contains 'Entidad' are kept as subclasses;
                    // other joined cells are ignored.
                    ArrayList<mxCell> others = graphModel.getJoinedCells(ports.get(j), false);
                    for (int z = 0; z < others.size(); z++) {
                        String type = JGraphModel.getInstance().getTypeElement(others.get(z));
                        if (type.contains("Entidad")) {
                            subclasses.add(others.get(z));
                        }

                    }
                }
            }

            //Tipo y nombre
            speech += "La " + graphModel.getTypeElement(hierarchies.get(i)) + " llamada " + hierarchies.get(i).getValue();

            // A hierarchy with no single joined cell on port 0 is reported as having no
            // superclass.
            if (superclasse != null) {
                speech += " tiene como superclase a la entidad llamada " + superclasse.getValue() + ",";
            } else {
                speech += "no tiene ninguna superclase asociada,";
            }

            //Subclasses
            if (subclasses.size() > 0) {

                // One subclass gets a singular sentence. Several are listed with commas, and the
                // last is joined with 'y'.
                if (subclasses.size() == 1) {
                    speech += " y como subclase a la entidad llamada " + subclasses.get(0).getValue() + ".";
                } else {
                    speech += " y como subclases a las entidades llamadas ";

                    for (int j = 0; j < subclasses.size(); j++) {
                        if (j == subclasses.size() - 1) { //El ultimo elemento
                            speech += " y " + subclasses.get(j).getValue() + ".";
                        } else {
                            speech += subclasses.get(j).getValue() + ",";
                        }
                    }

                }

            } else {
                speech += " y no tiene ninguna subclase asociada.";
            }

            //Atributos de la jerarquia
            ArrayList<mxCell> attributes = new ArrayList<>(); //Podría haber atributos con el mismo nombre
            for (int j = 0; j < ports.size(); j++) {
                attributes.addAll(graphModel.getAllAttributesElement(ports.get(j), false));
            }

            if (attributes.size() > 0) {
                // Numero de atributos
                int numAttributesDirect = 0;
                int numAttributesIndirect = 0;
                for (int j = 0; j < ports.size(); j++) {
                    numAttributesDirect += graphModel.getAllAttributesElement(ports.get(j), false).size();
                    numAttributesIndirect += graphModel.getAllAttributesElement(ports.get(j), true).size();
                }

                if (numAttributesIndirect == 1) {
                    speech += "La jerarquía tiene un atributo.";
                } else {
                    speech += "La jerarquía tiene " + numAttributesIndirect + " atributos, ";
                    if ((numAttributesIndirect - numAttributesDirect) > 0) { //Existen atributos compuestos y o nulticompuestos
                        speech += "," + numAttributesDirect + " directos y " + (numAttributesIndirect - numAttributesDirect) + " indirectos.";
                    } else {
                        speech += ".";
                    }
                }

                for (int j = 0; j < attributes.size(); j++) {
                    String type = graphModel.getTypeElement(attributes.get(j));
                    if (type.equals("Atributo Mul.Compuesto")) {
                        type = "Atributo Multivaluado Compuesto";
                    } else if (type.equals("Atributo Opcional Mul.Compuesto")) {
                        type = "Atributo Opcional Multivaluado Compuesto";
                    }

                    speech += " El " + type + " llamado " + attributes.get(j).getValue() + ".";
                    if (graphModel.getTypeElement(attributes.get(j)).contains("Compuesto")) {
                        speech += summaryAux(attributes.get(j));
                    }
                    speech += ".";

                }

            } else { //No tiene atributos
                speech += "La jerarquía no tiene atributos.";
            }

        }

        //Atributos normales
        ArrayList<mxCell> attributes = graphModel.getAttributesIntoGraph();
        // Covers attributes with no owner: every attribute in the graph is scanned, and the filter
        // below keeps the unattached ones.
        for (int i = 0; i < attributes.size(); i++) {
            // getJoinedCells with true returning an empty list marks the attribute as joined to
            // nothing. Only those attributes are described here, each with its direct children and
            // their nested parts.
            if (graphModel.getJoinedCells(attributes.get(i), true).size() == 0) { //No tiene unión el atributo
                //Tipo y nombre
                String name = (String) attributes.get(i).getValue();
                String type = graphModel.getTypeElement(attributes.get(i));
                if (type.equals("Atributo Mul.Compuesto")) {
                    type = "Atributo Multivaluado Compuesto";
                } else if (type.equals("Atributo Opcional Mul.Compuesto")) {
                    type = "Atributo Opcional Multivaluado Compuesto";
                }
                speech += " El " + type + " llamado " + name + " no esta unido a ningun elemento.";

                //Obtener atributos si no esta unido y tiene atributos el otro
                ArrayList<mxCell> listAttributes = graphModel.getAllAttributesElement(attributes.get(i), false);
                // Child attributes of the unattached one are listed with the same label
                // respellings and recursion as in the other passes.
                if (listAttributes.size() > 0) { //Numero de atributos hijos
                    speech += " Tiene asociado ";

                    for (int j = 0; j < listAttributes.size(); j++) {
                        String typeB = graphModel.getTypeElement(listAttributes.get(j));
                        if (typeB.equals("Atributo Mul.Compuesto")) {
                            typeB = "Atributo Multivaluado Compuesto";
                        } else if (typeB.equals("Atributo Opcional Mul.Compuesto")) {
                            typeB = "Atributo Opcional Multivaluado Compuesto";
                        }
                        speech += " El " + typeB + " llamado " + listAttributes.get(j).getValue() + ".";

                        if (graphModel.getTypeElement(listAttributes.get(j)).contains("Compuesto")) {
                            speech += summaryAux(listAttributes.get(j));
                        }

                        speech += ".";

                    }

                }

            }

        }

        //Cambios
        speech = speech.replaceAll("Entidad Normal", "Entidad");
        // Applied to the assembled text rather than to each label, turning internal type labels
        // into the terms spoken to the user. replaceAll treats each first argument as a regular
        // expression, and these patterns contain only literal characters.
        speech = speech.replaceAll("Atributo Primario", "Identificador Principal");
        speech = speech.replaceAll("Atributo Secundario", "Identificador Alternativo");
        speech = speech.replaceAll("Atributo Normal", "Atributo");
        speech = speech.replaceAll("Interrelación Normal", "Interrelación");
        speech = speech.replaceAll("Interrelación exclusiva", "Interrelación en existencia");

        // An empty string means none of the four passes added anything, which is reported as an
        // empty diagram.
        if (speech.equals("")) {
            playVoice("El diagrama está vacío.", "ES");
        } else {
            playVoice(speech, "ES");
        }

    }

    /**
     * Recursively lists the direct sub-attributes of cell, naming cell's type and value as the
     * parent of each one. It descends into any sub-attribute whose type contains 'Compuesto', so
     * the depth follows the nesting of composite attributes. It returns an empty string when cell
     * has no sub-attributes.
     */
    public String summaryAux(mxCell cell) {
        String speech = "";
        JGraphModel graphModel = JGraphModel.getInstance();
        ArrayList<mxCell> subAttributes = graphModel.getAllAttributesElement(cell, false);
        if (subAttributes.size() > 0) {
            for (int i = 0; i < subAttributes.size(); i++) {
                String type = graphModel.getTypeElement(subAttributes.get(i));
                if (type.equals("Atributo Mul.Compuesto")) {
                    type = "Atributo Multivaluado Compuesto";
                }
                speech += " El " + type + " llamado " + subAttributes.get(i).getValue() + ","
                        + " conectado al " + JGraphModel.getInstance().getTypeElement(cell) + " " + cell.getValue() + ".";
                // Recursion is chosen from the raw type label, before any respelling, so the
                // respelling on the line above does not affect which attributes are expanded.
                if (graphModel.getTypeElement(subAttributes.get(i)).contains("Compuesto")) {
                    speech += summaryAux(subAttributes.get(i));
                }
                speech += ".";
            }
        } else {
            return speech;
        }
        return speech;
    }

    /**
     * Uses getAllElementsIntoGraph(true), whereas remove and clean use false. An empty result ends
     * the command and explicitly keeps action at 0.
     */
    public void configureUnlink01() {
        ArrayList<mxCell> list = JGraphModel.getInstance().getAllElementsIntoGraph(true); //Obtenemos elementos desvinculables
        if (list.size() > 0) {
            action = 11;
            String textToSpeech = "Diga el tipo y nombre del elemento para configurar desvinculaciones o diga salir.";
            playVoice(textToSpeech, "ES");
        } else {
            String textToSpeech = "No existen elementos para configurar desvinculaciones. Debe haber algún elemento unido a otro.";
            playVoice(textToSpeech, "ES");
            action = 0;
        }
    }

    /**
     * Starts the remove dialogue at action 14 only when the diagram has elements; execute adds the
     * "021-" prefix to the next reply.
     */
    public void configureRemove01() {
        ArrayList<mxCell> list = JGraphModel.getInstance().getAllElementsIntoGraph(false);
        if (list.size() > 0) {
            action = 14;
            String textToSpeech = "Diga el tipo y nombre del elemento a eliminar o diga salir.";
            playVoice(textToSpeech, "ES");
        } else {
            String textToSpeech = "No existen elementos para eliminar. El diagrama está vacío.";
            playVoice(textToSpeech, "ES");
        }
    }

    /**
     * Starts the rename dialogue at action 7 without checking for elements. An empty diagram is
     * caught later, when configureChangeName02 finds no element with the spoken name.
     */
    public void configureChangeName01() {
        action = 7;
        String textToSpeech = "Diga el tipo y nombre del elemento para configurar su nombre o diga salir.";
        playVoice(textToSpeech, "ES");
    }

    /**
     * Starts the cardinality change at action 25. The entity is named first, and the interrelation
     * at the other end of the connection is asked for after it.
     */
    public void configureChangeCardinality01() {
        action = 25;
        String textToSpeech = "Diga el nombre de la entidad que forma uno de los extremos de la conexión en cuestión, o diga salir.";
        playVoice(textToSpeech, "ES");
    }

//Turn of elements
    public void insertElement(String text) {
        // Action 1, shared by entity, interrelation and hierarchy insertion. 'si' runs the
        // duplicate check and insertion, 'no' cancels, and anything else keeps action 1.
        if (text.equals("si")) {
            insertElement2();
        } else if (text.equals("no")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else {
            playVoice("Diga Si o No.", "ES");
        }
    }

    /**
     * Reads the three-digit code and the name back from importantText, for example "001-Cliente".
     * It compares the name with existing elements of the same category after
     * removeAccentsAndUppercase on both sides, so names differing only in accents or case count as
     * duplicates.
     */
    public void insertElement2() {
        // The code is everything before the first '-', which insertEntity, insertInterrelationship
        // or insertHierarchy placed there.
        String type = importantText.substring(0, importantText.indexOf("-"));
        // Only the copy used for comparison is normalised; the payload sent to the UI keeps the
        // name as spoken.
        String name = JGraphModel.getInstance().removeAccentsAndUppercase(importantText.substring(importantText.indexOf("-") + 1));

        //Sacamos id y evaluamos cosas varias
        if (type.equals("001") || type.equals("002")) { //Entidades

            ArrayList<mxCell> list = JGraphModel.getInstance().getEntitiesIntoGraph();
            boolean found = false;
            // The loop stops at the first match, since one duplicate is enough to abort.
            for (int i = 0; i < list.size() && !found; i++) {
                String nameTwo = (String) list.get(i).getValue();
                nameTwo = JGraphModel.getInstance().removeAccentsAndUppercase(nameTwo);
                if (nameTwo.equals(name)) {
                    found = true;
                }
            }
            // action returns to 0 before either outcome, so a duplicate ends the command instead
            // of asking for another name.
            action = 0;
            if (found) {
                playVoice("Ya existe una entidad con ese nombre. Operación abortada.", "ES");
            } else {
                UI.getInstance().analysisInputMicrophone(importantText);
                playVoice("Entidad insertada.", "ES");
            }

        } else if (type.equals("003") || type.equals("004") || type.equals("005")) { //Interrelaciones

            // Codes 003, 004 and 005 are checked only against interrelations, so an interrelation
            // may share a name with an entity or hierarchy.
            ArrayList<mxCell> list = JGraphModel.getInstance().getInterrelationShipsIntoGraph();
            boolean found = false;
            for (int i = 0; i < list.size() && !found; i++) {
                String nameTwo = (String) list.get(i).getValue();
                nameTwo = JGraphModel.getInstance().removeAccentsAndUppercase(nameTwo);
                if (nameTwo.equals(name)) {
                    found = true;
                }
            }
            action = 0;
            if (found) {
                playVoice("Ya existe una interrelación con ese nombre. Operación abortada.", "ES");
            } else {
                UI.getInstance().analysisInputMicrophone(importantText);
                playVoice("Interrelación insertada.", "ES");
            }

        } else { //Jerarquias

            // Every other code ends up here. Action 1 is set only by the three insert methods, so
            // these are the hierarchy codes 006 to 009 produced by execute.
            ArrayList<mxCell> list = JGraphModel.getInstance().getHierarchiesIntoGraph();
            boolean found = false;
            for (int i = 0; i < list.size() && !found; i++) {
                String nameTwo = (String) list.get(i).getValue();
                nameTwo = JGraphModel.getInstance().removeAccentsAndUppercase(nameTwo);
                if (nameTwo.equals(name)) {
                    found = true;
                }

            }
            action = 0;
            if (found) {
                playVoice("Ya existe una jerarquía con ese nombre. Operación abortada.", "ES");
            } else {
                UI.getInstance().analysisInputMicrophone(importantText);
                playVoice("Jerarquía insertada.", "ES");
            }

        }

    }

    /**
     * Sets action 1 and stores the coded name, for example "001-Cliente". The name spoken back is
     * the text after the first '-'.
     */
    public void insertEntity(String text) {
        action = 1;
        importantText = text;
        String name = importantText.substring(importantText.indexOf("-") + 1);
        String textToSpeech = "Quiere introducir una entidad llamada " + name + ". Diga si o no.";
        playVoice(textToSpeech, "ES");
    }

    /**
     * Same as insertEntity for codes 003 to 005. Both insert commands share action 1 and are told
     * apart later by the code.
     */
    public void insertInterrelationship(String text) {
        action = 1;
        importantText = text;
        String name = importantText.substring(importantText.indexOf("-") + 1);
        String textToSpeech = "Quiere introducir una interrelación llamada " + name + ". Diga si o no.";
        playVoice(textToSpeech, "ES");
    }

    /**
     * Same as insertEntity for the hierarchy codes 006 to 009.
     */
    public void insertHierarchy(String text) {
        action = 1;
        importantText = text;
        String name = importantText.substring(importantText.indexOf("-") + 1);
        String textToSpeech = "Quiere introducir una jerarquía llamada " + name + ". Diga si o no.";
        playVoice(textToSpeech, "ES");
    }

    //Turn of attributtes
    public void insertAttributeName(String text) {
        // Attributes can be started only when at least one entity exists; otherwise action stays
        // 0. The coded name, for example "012-edad", waits at action 2 for confirmation.
        if (JGraphModel.getInstance().getEntitiesIntoGraph().size() > 0) {
            action = 2;
            importantText = text;
            String name = importantText.substring(importantText.indexOf("-") + 1);
            String textToSpeech = "Quiere introducir un atributo llamado " + name + ". Diga si o no.";
            playVoice(textToSpeech, "ES");
        } else {
            String textToSpeech = "No puede introducir atributos si no existen entidades. Inserte alguna entidad antes.";
            playVoice(textToSpeech, "ES");
        }

    }

    /**
     * Action 2: 'si' moves to asking where the attribute goes (action 3), 'no' cancels, and
     * anything else keeps action 2.
     */
    public void insertAttributeWhere(String text) {
        if (text.equals("si")) {
            action = 3;
            playVoice("Diga el tipo y nombre del elemento donde insertar el atributo o diga salir.", "ES");
        } else if (text.equals("no")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else {
            playVoice("Diga Si o No.", "ES");
        }
    }

    public void insertAttributeCheckWhere(String text) {
        // Action 3: parses '<type> <name>' for the target element and runs three checks: no
        // attribute of the same name under it, identifiers only on entities, and at most one
        // primary and one alternative identifier per entity. Any failure keeps action 3 so another
        // target can be said.
        if (text.equals("salir")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else if (text.contains(" ")) { //Por si el usuario no respeta el estandar
            JGraphModel graphModel = JGraphModel.getInstance();
            // The reply here has no code prefix, so the type is the text before the first space.
            String typeText = text.substring(0, text.indexOf(" "));
            String name = text.substring(text.indexOf(" ") + 1);
            //Obtenemos Tipo
            int type = -1;
            if (typeText.equalsIgnoreCase("entidad")
                    || typeText.equalsIgnoreCase("atributo")
                    || typeText.equalsIgnoreCase("relación")
                    || typeText.equalsIgnoreCase("jerarquía")) { //Verificamos que el usuario uso un tipo correcto en un elemento
                if (typeText.equalsIgnoreCase("entidad")) {
                    type = 0;
                } else if (typeText.equalsIgnoreCase("atributo")) {
                    type = 1;
                } else if (typeText.equalsIgnoreCase("relación")) {
                    type = 2;
                } else if (typeText.equalsIgnoreCase("jerarquía")) {
                    type = 3;
                }

                mxCell cell = graphModel.getElementWithName(name, type); //Obtenemos el elemento

                if (cell != null) { //Elemento existe
                    //Comprobamos que no exista otro atributo con el mismo nombre
                    boolean error = false;
                    // The true flag includes nested attributes in the duplicate check, not only
                    // the direct ones.
                    ArrayList<mxCell> listAttributes = graphModel.getAllAttributesElement(cell, true);
                    boolean found = false;
                    for (int i = 0; i < listAttributes.size() && !found; i++) {
                        String nameElement = (String) listAttributes.get(i).getValue();

                        // Each existing name is trimmed and lower-cased, then compared with the
                        // new attribute name exactly as stored after the first '-' in
                        // importantText.
                        if (nameElement.trim().toLowerCase().equals(importantText.substring(importantText.indexOf("-") + 1))) {
                            found = true;
                        }
                    }

                    // The error flag collects failures from both the duplicate check and the
                    // identifier rules, so one test at the end decides whether to move on.
                    if (found) {
                        playVoice("Ya existe un atributo con el mismo nombre. Diga el tipo y otro nombre o diga salir.", "ES");
                        error = true;
                    } else {
                        //Evaluamos restricciones identificativos
                        if (importantText.startsWith("010") || importantText.startsWith("011")) {
                            // Codes 010 and 011 are allowed only when the target type word is
                            // entidad.
                            if (!typeText.equalsIgnoreCase("entidad")) { //Sólo en entidades
                                playVoice("Un atributo identificativo solo puede ser insertado en entidades. Diga entidad y el nombre correctamente o diga salir.", "ES");
                                error = true;
                            } else if (importantText.startsWith("010")) {
                                // Code 010 is refused if getPrimaryKeyEntity already finds one on
                                // the entity; code 011 is checked the same way with
                                // getSecondaryKeyEntity.
                                if (graphModel.getPrimaryKeyEntity(cell) != null) { //Ya existe un primary en esa entidad
                                    playVoice("Ya existe un identificador principal en dicha entidad. Diga entidad y otro nombre o diga salir.", "ES");
                                    error = true;
                                }
                            } else if (graphModel.getSecondaryKeyEntity(cell) != null) { //Ya existe un secundary en esa entidad
                                playVoice("Ya existe un identificador alternativo en dicha entidad. Diga entidad y otro nombre o diga salir.", "ES");
                                error = true;
                            }
                        }
                    }

                    // Only a reply that passes every check advances to action 4.
                    if (!error) { //Todo correcto vamos a obtener respuesta
                        action = 4;
                        // Appends the numeric type code and the element name, so "012-edad"
                        // becomes "012-edad-0/Cliente" for entity Cliente.
                        importantText += "-" + type + "/" + name;
                        playVoice("El atributo se insertará en " + typeText + " " + name + ". Diga si o no.", "ES");
                    }

                } else { //Elemento no existe
                    playVoice("No existe " + typeText + " con nombre " + name + ". Diga el tipo y nombre correctamente o diga salir.", "ES");
                }
            } else { //Usuario usó un tipo incorrecto para el objeto
                playVoice("No existe ese tipo de elemento. Diga el tipo y nombre correctamente o diga salir.", "ES");
            }

        } else {
            playVoice("Diga el tipo y nombre correctamente o diga salir.", "ES");
        }
    }

    /**
     * Action 4: 'si' passes the full payload to UI.insertAttributeByMicrophone rather than to
     * analysisInputMicrophone, which the other insert commands use. 'no' cancels.
     */
    public void insertAttribute(String text) {
        if (text.equals("si")) {
            action = 0;
            // action is reset before the call, so the dialogue ends whatever the UI does with the
            // payload.
            UI.getInstance().insertAttributeByMicrophone(importantText);
            playVoice("Elemento insertado.", "ES");
        } else if (text.equals("no")) {
            action = 0;
            playVoice("De acuerdo. Estaré aquí para lo que necesite.", "ES");
        } else {
            playVoice("Diga Si o No.", "ES");
        }
    }

    //TTs mode
    public void playVoice(final String text, final String language) {
        // Creates a new Synthesizer for each message and plays it on its own thread, so the call
        // returns at once. Messages are not queued.
        final Synthesizer voice = new Synthesizer(text); // Iniciar el sintetizador
        // Only the latest synthesizer is kept, which is the one stopVoice can stop.
        synthesizer = voice;
        Thread thread = new Thread() { // Thread donde lanzar la sintesis
            @Override
            public void run() {
                voice.play(); // Sintetiza el texto

            }
        };
        // start() runs play() on the new thread, so the caller's following statements run without
        // waiting for the speech to finish.
        thread.start(); //Lanza el hilo
    }

    /**
     * Does nothing before the first playVoice call. Afterwards, it stops only the synthesizer from
     * the latest message.
     */
    public void stopVoice() {
        if (synthesizer != null) {
            synthesizer.stop();
        }
    }

}
