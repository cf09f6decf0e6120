package cml.kickass.lexandparse;

import cml.kickass.lexvalues.DebugInfo;

import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

/**
 * Generated parser class
 */
@SuppressWarnings({"all"})
public class parser extends lr_parser
{

  static protected final short _production_table[][] =
    unpackFromStrings(new String[] {""});

	
  static protected final short _action_table[][] =
    unpackFromStrings(new String[] {""});

  static protected final short _reduce_table[][] =
    unpackFromStrings(new String[] {""});

  // instance of the action encapsulation class
  protected CUP$parser$actions action_obj;

  /** Constructor */
  public parser()
    {
  }

  /** Constructor which sets the default scanner. */
  public parser(java_cup.runtime.Scanner s) 
    {
    super(s);
  }

  /** Production table. */
  public short[][] production_table()
    {return _production_table;}

  /** Action table. */
  public short[][] action_table()
    {return _action_table;}

  /** Reduce-goto table. */
  public short[][] reduce_table()
    {return _reduce_table;}

  /** Indicates start state. */
  public int start_state() {return 0;}
  /** Indicates start production. */
  public int start_production() {return 1;}

  /** Indicates end of file terminal. */
  public int EOF_sym() {return 0;}

  /** Indicates error symbol. */
  public int error_sym() {return 1;}

	@Override
	protected void init_actions() {
		action_obj = new CUP$parser$actions(this);
	}

	@Override
	public Symbol do_action(int act_num, lr_parser parser, Stack stack, int top)
			throws Exception {
		Symbol ret = action_obj.CUP$parser$do_action(act_num, parser, stack, top);
		return ret;
	}

	@Override
	public void report_error(String message, Object info) {
		System.getProperties().getProperty("");
		if(info instanceof Symbol){
			Symbol s = (Symbol) info;
			DebugInfo debugInfo = new DebugInfo(s.left, s.right, getInputFilename(), getParrentDebugInfo());
			RuntimeException rt = new RuntimeException(
				debugInfo.getFormattedErrorMessage(message));
			throw rt;
		}else{
			throw new RuntimeException(message);
		}
	}
	@Override
	public void report_fatal_error(String message, Object info) {
    report_error(message, info);
	}
	private String getInputFilename() {
		return ((Lexer)getScanner()).getInputfilename();
	}
	private DebugInfo getParrentDebugInfo() {
		return ((Lexer)getScanner()).getParrentDebugInfo();
	}

}
