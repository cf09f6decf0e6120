package cml.kickass.lexandparse;

import cml.kickass.lexvalues.DebugInfo;
import cml.kickass.misc.MnemonicTable;

import java_cup.runtime.Symbol;

/* The lexer of the assembler. Each token's line and column go into the Symbol's left and right. */
%%

%class Lexer
%public
%cup
%line
%column
%unicode
%ctorarg String inputfilename
%ctorarg DebugInfo parrentDebugInfo

%init{
	this.inputfilename = inputfilename;
	this.parrentDebugInfo = parrentDebugInfo;
%init}

%{
	private String inputfilename;
	private DebugInfo parrentDebugInfo;

	public String getInputfilename() {
		return inputfilename;
	}

	public DebugInfo getParrentDebugInfo() {
		return parrentDebugInfo;
	}

	private Symbol symbol(int type, Object value) {
		return new Symbol(type, yyline + 1, yycolumn + 1, value);
	}

	private Symbol symbol(int type) {
		return symbol(type, null);
	}

	/* A name is a mnemonic when the mnemonic table knows it. */
	private Symbol name(String text) {
		String lower = text.toLowerCase();
		if (MnemonicTable.getPossibleModes(lower) == null)
			return symbol(sym.ID, text);
		return symbol(MnemonicTable.isDtvMnemonic(lower) ? sym.DTV_ASMCOMMAND : sym.ASMCOMMAND, lower);
	}
%}

%eofval{
	return symbol(sym.EOF);
%eofval}

Id = [A-Za-z_][A-Za-z0-9_]*

%%

[ \t\f\r\n]+ { }
"//" [^\r\n]* { }
"/*" ~"*/" { }

".byte" { return symbol(sym.BYTE); }
".word" { return symbol(sym.WORD); }
".dword" { return symbol(sym.DWORD); }
".text" { return symbol(sym.TEXT); }
".fill" { return symbol(sym.FILL); }
".import" { return symbol(sym.IMPORT); }
/* One token, so "*=" on the line after an expression is not a multiplication. */
(".pc" | "*") [ \t]* "=" { return symbol(sym.PC); }
".pseudopc" { return symbol(sym.PSEUDOPC); }
".var" { return symbol(sym.DOTVAR); }
".const" { return symbol(sym.DOTCONST); }
".label" { return symbol(sym.LABELASSIGNMENT); }
".eval" { return symbol(sym.EVAL); }
".print" { return symbol(sym.PRINT); }
".printnow" { return symbol(sym.PRINTNOW); }
".error" { return symbol(sym.ERROR); }
".assert" { return symbol(sym.ASSERT); }
".asserterror" { return symbol(sym.ASSERTERROR); }

"true" | "false" { return symbol(sym.BOOLEAN, Boolean.valueOf(yytext())); }
{Id} ":" { return symbol(sym.LABEL, yytext().substring(0, yylength() - 1)); }
{Id} { return name(yytext()); }

[0-9]+ ("." [0-9]+)? { return symbol(sym.NUMBER, Double.valueOf(yytext())); }
"$" [0-9a-fA-F]+ { return symbol(sym.NUMBER, (double) Long.parseLong(yytext().substring(1), 16)); }
"%" [01]+ { return symbol(sym.NUMBER, (double) Long.parseLong(yytext().substring(1), 2)); }
\" [^\"\r\n]* \" { return symbol(sym.STRING, yytext().substring(1, yylength() - 1)); }
"'" [^'\r\n] "'" { return symbol(sym.CHAR, yytext().charAt(1)); }

"+" { return symbol(sym.PLUS); }
"-" { return symbol(sym.MINUS); }
"*" { return symbol(sym.TIMES); }
"/" { return symbol(sym.DIVIDE); }
"&" { return symbol(sym.BIT_AND); }
"|" { return symbol(sym.BIT_OR); }
"^" { return symbol(sym.BIT_XOR); }
"<<" { return symbol(sym.SHIFT_LEFT); }
">>" { return symbol(sym.SHIFT_RIGHT); }
"==" { return symbol(sym.EQUAL); }
"!=" { return symbol(sym.NOTEQUAL); }
"<=" { return symbol(sym.LESSEQUAL); }
">=" { return symbol(sym.GREATEREQUAL); }
"<" { return symbol(sym.LESS); }
">" { return symbol(sym.GREATER); }
"&&" { return symbol(sym.AND); }
"||" { return symbol(sym.OR); }
"!" { return symbol(sym.NOT); }
"=" { return symbol(sym.ASSIGN); }
"." { return symbol(sym.DOT); }
"," { return symbol(sym.COMMA); }
"#" { return symbol(sym.SHARP); }
"(" { return symbol(sym.LPAREN); }
")" { return symbol(sym.RPAREN); }
"[" { return symbol(sym.LBRACKET); }
"]" { return symbol(sym.RBRACKET); }
"{" { return symbol(sym.HLPAREN); }
"}" { return symbol(sym.HRPAREN); }

/* Anything else is a syntax error at its position. */
[^] { return symbol(sym.error); }
