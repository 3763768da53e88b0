/*
 * Inserts a closing block with up to three signers at the end of the protocol section. The values
 * come from the nine operation arguments, not from a dialog. doOperation first reads them through
 * ProtocolCloserBean, which turns a missing value into an empty string. It then builds one closer
 * element with one Grusswort segment per signer and inserts it as the last child of the Protokoll
 * div. Each signer always gets a function and a signature segment. The office segment is left out
 * when its value is the KEINAMT sentinel.
 */
package de.ixsarix.oxydition.protedition.minrprot.operations;

import de.ixsarix.oxydition.common.operations.abstracts.OxyditionOperation;
import de.ixsarix.oxydition.common.utilities.XMLUtility;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorOperationException;

/**
 * Constructs the protocol closer.
 */
public class InsertProtocolCloser extends OxyditionOperation {

    /**
     * Each key is used both to name a descriptor in ARGUMENTS and to read the value in fillBean,
     * so the two always refer to the same argument through the constant.
     */
    private static final String ARGUMENT_FUNCTION_ONE = "Funktion 1";
    private static final String ARGUMENT_NAME_ONE = "Name 1";
    private static final String ARGUMENT_OFFICE_ONE = "Amt 1";

    private static final String ARGUMENT_FUNCTION_TWO = "Funktion 2";
    private static final String ARGUMENT_NAME_TWO = "Name 2";
    private static final String ARGUMENT_OFFICE_TWO = "Amt 2";

    private static final String ARGUMENT_FUNCTION_THREE = "Funktion 3";
    private static final String ARGUMENT_NAME_THREE = "Name 3";
    private static final String ARGUMENT_OFFICE_THREE = "Amt 3";

    /**
     * Nine string arguments, three per signer in the order function, name, office, are returned by
     * getArguments. The first office description tells the user about the KEINAMT sentinel that
     * constructSingleCloserFragment checks.
     */
    private static final ArgumentDescriptor[] ARGUMENTS = {
        new ArgumentDescriptor(ARGUMENT_FUNCTION_ONE, 
                ArgumentDescriptor.TYPE_STRING,
                "Die Funktion des ersten Unterzeichners, z.B.: Der Bayerische Ministerpr" 
                        + "\u00c3\u00a4sident"),
        new ArgumentDescriptor(ARGUMENT_NAME_ONE, 
                ArgumentDescriptor.TYPE_STRING, 
                "Der Name des ersten Unterzeichners, z.B.: Horst Seehofer"),
        new ArgumentDescriptor(ARGUMENT_OFFICE_ONE, 
                ArgumentDescriptor.TYPE_STRING,
                "Das Amt des ersten Unterzeicheners, z.B. Ministerialrat; "
                        + "Wenn nicht ben\u00c3\u00b6tigt hier KEINAMT eingeben!"),
        
        new ArgumentDescriptor(ARGUMENT_FUNCTION_TWO, 
                ArgumentDescriptor.TYPE_STRING,
                "Die Funktion des zweiten Unterzeichners"),
        new ArgumentDescriptor(ARGUMENT_NAME_TWO, 
                ArgumentDescriptor.TYPE_STRING, 
                "Der Name des zweiten Unterzeichners"),
        new ArgumentDescriptor(ARGUMENT_OFFICE_TWO, 
                ArgumentDescriptor.TYPE_STRING,
                "Das Amt des zweiten Unterzeichners"),
        
        new ArgumentDescriptor(ARGUMENT_FUNCTION_THREE, 
                ArgumentDescriptor.TYPE_STRING,
                "Die Funktion des dritten Unterzeichners"),
        new ArgumentDescriptor(ARGUMENT_NAME_THREE, 
                ArgumentDescriptor.TYPE_STRING, 
                "Der Name des dritten Unterzeichners"),
        new ArgumentDescriptor(ARGUMENT_OFFICE_THREE, 
                ArgumentDescriptor.TYPE_STRING,
                "Das Amt der dritten Unterzeichners")
    };
    
    @Override
    public String getDescription() {
        return "F\u00c3\u00bcgt die \u00c3\u00bcblichen Gru\u00c3\u0178worte (von Ministerp" +
                "\u00c3\u00a4sident," + "Leiter der Staatskanzlei und Generalsekret\u00c3\u00a4r des" +
                " Ministerrats) ans Ende des Protokolls ein. Die verschiedenen Namen und Positionen" +
                " k\u00c3\u00b6nnen \u00c3\u00bcber die Operationsargumente vorausgef\u00c3\u00bcllt" +
                " werden";
    }

    /**
     * All data comes from args. The fragment is built completely before anything is inserted, so
     * an exception while building it leaves the document untouched.
     */
    @Override
    public void doOperation(AuthorAccess authorAccess, ArgumentsMap args) throws AuthorOperationException {

        // initialise variables for oxygen interface access
        initializeOxygenInterfaceVariables(authorAccess);
        
        // extract arguments and store them in a bean class
        ProtocolCloserBean bean = new ProtocolCloserBean(args);
        
        // construct xml fragment from bean class
        String closer = constructProtocolCloserFragment(bean);
        
        // The XPath selects a div whose type attribute is Protokoll. Inserting inside it as last
        // child puts the closer after whatever the protocol body already holds.
        String xpathLocation = "//div[@type='Protokoll']";
        
        // insert the closer at the specified location in the XML document
        documentController.insertXMLFragmentSchemaAware(closer, xpathLocation , "Inside as last child");
    }
    
    /**
     * Constructs a string with a valid XML fragment from the protocol closer data stored in the bean.
     * @param bean the bean which contains the data
     * @return the valid XML fragment
     */
    private String constructProtocolCloserFragment(ProtocolCloserBean bean) {
        StringBuilder fragmentBuilder = new StringBuilder();
        
        // The closer root declares the TEI namespace, so the unprefixed seg children built below
        // fall into that namespace too.
        fragmentBuilder.append("<closer xmlns='http://www.tei-c.org/ns/1.0'>");
        // All three signers are emitted in the order one, two, three, even when every value of a
        // signer is empty; no signer is skipped.
        fragmentBuilder.append(constructSingleCloserFragment(bean.functionOne, bean.nameOne, bean.officeOne));
        fragmentBuilder.append(constructSingleCloserFragment(bean.functionTwo, bean.nameTwo, bean.officeTwo));
        fragmentBuilder.append(constructSingleCloserFragment(bean.functionThree, bean.nameThree, bean.officeThree));
        fragmentBuilder.append("</closer>");
        
        return fragmentBuilder.toString();
    }
    
    /**
     * Constructs the fragment for a single line of the protocol closer.
     * @param function the undersigner's function
     * @param name the undersigner's name
     * @param office the undersigner's office
     * @return the valid XML fragment
     */
    private String constructSingleCloserFragment(String function, String name, String office) {
        // For example, function A, name B and office keinamt give <seg type='Grusswort'><seg
        // type='Funktion'>A</seg><seg type='Unterschrift'> gez.: B</seg></seg>.
        StringBuilder fragmentBuilder = new StringBuilder();
        
        // Function and name are escaped, so characters such as & or < typed into the arguments
        // cannot break the surrounding markup.
        fragmentBuilder.append("<seg type='Grusswort'>"
                + "<seg type='Funktion'>" + XMLUtility.escapeXML(function) + "</seg>");
        fragmentBuilder.append("<seg type='Unterschrift'> gez.: " + XMLUtility.escapeXML(name) + "</seg>");
        // The comparison ignores case, so KEINAMT, keinamt or KeinAmt all suppress the Amt
        // segment. An empty office does not match and yields an empty Amt segment. office is never
        // null here, because argumentToString maps null to an empty string.
        if (!office.equalsIgnoreCase("KEINAMT")) {
            fragmentBuilder.append("<seg type='Amt'>" + XMLUtility.escapeXML(office) + "</seg>");
        }
        // This closes the outer Grusswort segment opened at the start, after the optional office.
        fragmentBuilder.append("</seg>");
      
        return fragmentBuilder.toString();
    }

    @Override
    public ArgumentDescriptor[] getArguments() {
        return ARGUMENTS;
    }
    
    /**
     * The class which handles the operation's arguments.
     */
    private class ProtocolCloserBean {
        /**
         * Filled once in the constructor and only read by constructProtocolCloserFragment. A value
         * that was not supplied holds an empty string, not null.
         */
        public String functionOne;
        public String functionTwo;
        public String functionThree;
        public String nameOne;
        public String nameTwo;
        public String nameThree;
        public String officeOne;
        public String officeTwo;
        public String officeThree;
        
        public ProtocolCloserBean(ArgumentsMap args) {
            fillBean(args);
        }
        
        /**
         * Fills the bean with data from the arguments.
         * @param args the operation's arguments
         */
        private void fillBean(ArgumentsMap args) {
            // Each signer's function, name and office are read with the shared key constants, so
            // the bean field and the descriptor match by key.
            this.functionOne = argumentToString(args.getArgumentValue(ARGUMENT_FUNCTION_ONE));
            this.nameOne = argumentToString(args.getArgumentValue(ARGUMENT_NAME_ONE));
            this.officeOne = argumentToString(args.getArgumentValue(ARGUMENT_OFFICE_ONE));
            this.functionTwo = argumentToString(args.getArgumentValue(ARGUMENT_FUNCTION_TWO));
            this.nameTwo = argumentToString(args.getArgumentValue(ARGUMENT_NAME_TWO));
            this.officeTwo = argumentToString(args.getArgumentValue(ARGUMENT_OFFICE_TWO));
            this.functionThree = argumentToString(args.getArgumentValue(ARGUMENT_FUNCTION_THREE));
            this.nameThree = argumentToString(args.getArgumentValue(ARGUMENT_NAME_THREE));
            this.officeThree = argumentToString(args.getArgumentValue(ARGUMENT_OFFICE_THREE));           
        }
        
        /**
         * Converts an object (which should be a string) to a string.
         * @param arg the object
         * @return the string, or an empty string if the original was null
         */
        private String argumentToString(Object arg) {
            // The cast throws ClassCastException if a value is not a String. A null value passes
            // the cast and is replaced by an empty string, so later string calls never receive
            // null.
            String argString = (String) arg;
            if (argString == null) {
                return "";
            } else {
                return argString;
            }
            
        }
    }

}
