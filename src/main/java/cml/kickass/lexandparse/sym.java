/*
 * Assigns each terminal symbol of the grammar a fixed int code, so code that produces or matches
 * tokens compares small constants instead of names. The 84 constants are distinct and fill 0
 * through 83 with no gaps, with EOF at 0 and UMINUS at the top. A token is identified by its int
 * alone, so any added terminal needs a code not already taken here.
 */
package cml.kickass.lexandparse;

/**
 * Holds only static final int fields and has no behaviour; the order of the declarations has
 * nothing to do with the numeric order of the codes.
 */
public class sym {
    /* terminals */
    public static final int EASTEREGG = 32;
    public static final int DOTDEFINE = 25;
    /**
     * ERROR is a separate code from the lowercase error further down; the two names differ only by
     * case.
     */
    public static final int ERROR = 19;
    public static final int AND = 55;
    public static final int RPAREN = 62;
    public static final int STRUCT = 28;
    public static final int BYTE = 2;
    public static final int EQUAL = 49;
    public static final int HIGHBYTE = 57;
    public static final int LOWBYTE = 58;
    public static final int GREATEREQUAL = 54;
    public static final int MACROID = 75;
    public static final int PC = 14;
    public static final int CONST = 42;
    public static final int HRPAREN = 40;
    public static final int MACRO = 7;
    /**
     * EOF takes the lowest code, 0, and no other constant shares it, so a token code of zero can
     * only be EOF.
     */
    public static final int EOF = 0;
    public static final int LPAREN = 61;
    public static final int LESS = 37;
    public static final int RBRACKET = 65;
    public static final int PSEUDOCOMMANDID = 76;
    public static final int TEXT = 5;
    public static final int BOOLEAN = 71;
    public static final int MINUSMINUS = 60;
    public static final int ASSERTERROR = 21;
    public static final int SEMI = 67;
    public static final int NOTEQUAL = 50;
    public static final int DIVIDE = 36;
    public static final int FILENAMESPACE = 9;
    public static final int COLON = 68;
    public static final int WORD = 3;
    public static final int DOTCONST = 23;
    public static final int LABEL = 73;
    /**
     * Lowercase error holds 1 and is distinct from ERROR at 19; as far as this class shows, both
     * are ordinary terminals.
     */
    public static final int error = 1;
    public static final int LESSEQUAL = 53;
    public static final int DOT = 52;
    public static final int LOCLABELID = 74;
    public static final int TIMES = 35;
    public static final int MINUS = 34;
    public static final int HLPAREN = 39;
    public static final int DOTVAR = 22;
    public static final int ASSERT = 20;
    public static final int OR = 56;
    public static final int SHARP = 66;
    public static final int PSEUDOCOMMAND = 10;
    public static final int PSEUDOPC = 30;
    public static final int GREATER = 38;
    public static final int DOTENUM = 24;
    public static final int NUMBER = 70;
    public static final int DWORD = 4;
    public static final int SHIFT_RIGHT = 48;
    public static final int FILL = 26;
    public static final int VAR = 41;
    public static final int DTV_ASMCOMMAND = 78;
    public static final int ENUM = 43;
    public static final int BIT_XOR = 46;
    public static final int RETURN = 29;
    public static final int COMMA = 63;
    public static final int STRING = 79;
    public static final int PLUSPLUS = 59;
    public static final int NULL = 82;
    public static final int LABELASSIGNMENT = 31;
    public static final int FOR = 81;
    public static final int ASMCOMMAND = 77;
    public static final int PRINTNOW = 18;
    public static final int EVAL = 13;
    public static final int LBRACKET = 64;
    public static final int BIT_OR = 45;
    /**
     * UMINUS holds 83, the highest code in the class, so a table indexed by these codes needs 84
     * slots.
     */
    public static final int UMINUS = 83;
    public static final int ID = 72;
    public static final int NAMESPACE = 8;
    public static final int BIT_AND = 44;
    public static final int NOT = 51;
    public static final int SHIFT_LEFT = 47;
    public static final int QUESTIONMARK = 69;
    public static final int PLUS = 33;
    public static final int CHAR = 80;
    public static final int ALIGN = 11;
    public static final int ASSIGN = 12;
    public static final int ELSE = 16;
    public static final int PRINT = 17;
    public static final int FUNCTION = 27;
    public static final int IMPORT = 6;
    public static final int IF = 15;
}
