/*
 * Runs the assembler from the command line. It merges options from a config file beside the code
 * with the real arguments, then sets up one EvaluationState with the native libraries and the
 * user's `:name=value` variables. It lexes an auto-included resource and the input file into one
 * node list, and reparses that list pass after pass until it reports finished. The finished tree
 * then feeds a MainOutputReciever, whose memory blocks are written as the program file and, if
 * asked, as symbol files. Setup steps must come before the first pass, because every pass reads
 * the same state.
 */
package cml.kickass;

import cml.kickass.asmnode.AsmNode;
import cml.kickass.asmnode.NodeTreeBuilder;
import cml.kickass.asmnode.metanodes.AsmNodeList;
import cml.kickass.asmnode.output.reciever.MainOutputReciever;
import cml.kickass.exceptions.AsmError;
import cml.kickass.libraries.MathLibrary;
import cml.kickass.libraries.MiscLibrary;
import cml.kickass.libraries.MnemonicsLibrary;
import cml.kickass.libraries.PrintLibrary;
import cml.kickass.libraries.StdConstructorLibrary;
import cml.kickass.libraries.VectorLibrary;
import cml.kickass.misc.C64File;
import cml.kickass.misc.SymbolFile;
import cml.kickass.misc.ViceSymbolFile;
import cml.kickass.state.AssertManager;
import cml.kickass.state.EvaluationState;
import cml.kickass.values.ConstantReferenceValue;
import cml.kickass.values.HashtableValue;
import cml.log.Log;
import cml.tools.Timer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class KickAssembler
{
   /**
    * Classpath resource lexed ahead of the user's file, so its nodes come first in the node list.
    */
   private final static String AUTO_INCLUDED_FILE = "/include/autoinclude.asm";
   /**
    * Options file that getExtraArgs looks for in the directory it derives from the code location.
    */
   private final static String CONFIG_FILE = "/KickAss.cfg";
   /**
    * Starts with no output streams; main adds System.out and, with -log, a file. This is why
    * getExtraArgs reports its own errors through System.out directly.
    */
   private static Log log = new Log("");

   public static void main(String[] args)
   {
      // Config-file tokens are placed before the command-line ones, so for single-value options
      // such as -o the command line, parsed later, wins.
      String[] extraArgs = getExtraArgs(args);

      log.addPrintStream(System.out);
      log.println("//------------------------------------------------------");
      log.println("//------------------------------------------------------");
      log.println("//       Kick Assembler v3.19 - The LCP Release!        ");
      log.println("//------------------------------------------------------");
      log.println("//------------------------------------------------------");
      File currentDir = new File(".");
      String outputFile = null;
      // The working directory is always the first source library path; each -libdir adds one more
      // after it.
      List<File> libraryDirs = new ArrayList<File>();
      libraryDirs.add(currentDir);
      String inputFile = null;
      // These int flags act as booleans: 0 is off and the matching option sets 1.
      int showMem = 0;
      boolean debug = false;
      String executeCommand = null;
      boolean dtv = false;
      boolean aom = false;
      boolean warnings = true;
      int time = 0;
      int viceSymbols = 0;
      int symbolFile = 0;
      int parseTree = 0;
      byte fillByte = 0;
      boolean binFile = false;
      boolean afo = false;
      // Collects the user variables from `:name=value` arguments; a repeated name keeps the last
      // value.
      Map<String, String> map = new HashMap<String, String>();
      FileWriter writer = null;
      // Created outside the try so the catch block can attach the state's call stack to an
      // AsmError.
      EvaluationState state = new EvaluationState();

      try
      {
         int argIndex = 0;
         while (argIndex < extraArgs.length)
         {
            // Options are matched case-insensitively. An argument that matches no option and has
            // no ':' prefix is taken as the input file if none is set yet.
            String arg = extraArgs[argIndex++];

            if (arg.equalsIgnoreCase("-o"))
            {
               // ensureArgument ends the process with status 1 when the option is the last
               // argument, so the read below never runs past the array.
               ensureArgument(argIndex, extraArgs, "-o");
               outputFile = extraArgs[argIndex++];
               continue;
            }

            if (arg.equalsIgnoreCase("-libdir"))
            {
               ensureArgument(argIndex, extraArgs, "-libdir");
               libraryDirs.add(new File(extraArgs[argIndex++]));
               continue;
            }

            if (arg.equalsIgnoreCase("-execute"))
            {
               ensureArgument(argIndex, extraArgs, "-execute");
               executeCommand = extraArgs[argIndex++];
               continue;
            }

            if (arg.equalsIgnoreCase("-showmem"))
            {
               showMem = 1;
               continue;
            }

            if (arg.equalsIgnoreCase("-debug"))
            {
               debug = true;
               continue;
            }

            if (arg.equalsIgnoreCase("-binfile"))
            {
               binFile = true;
               continue;
            }

            if (arg.equalsIgnoreCase("-dtv"))
            {
               dtv = true;
               continue;
            }

            if (arg.equalsIgnoreCase("-time"))
            {
               time = 1;
               continue;
            }
            if (arg.equalsIgnoreCase("-warningsoff"))
            {
               warnings = false;
               continue;
            }

            if (arg.equalsIgnoreCase("-fillbyte"))
            {
               ensureArgument(argIndex, extraArgs, "-fillbyte");

               try
               {
                  // The value is cast to byte, so 255 keeps the bit pattern 0xFF and 256 wraps to
                  // 0. On a bad number argIndex has already moved past it, which is why
                  // extraArgs[argIndex - 1] names it, and the previous fill byte is kept.
                  fillByte = (byte) Integer.valueOf(extraArgs[argIndex++]).intValue();
               }
               catch (Exception e)
               {
                  log.println("Invalid arg for -fillbyte: " + extraArgs[argIndex - 1]);
               }
               continue;
            }

            if (arg.equalsIgnoreCase("-aom"))
            {
               aom = true;
               continue;
            }

            if (arg.equalsIgnoreCase("-vicesymbols"))
            {
               viceSymbols = 1;
               continue;
            }

            if (arg.equalsIgnoreCase("-symbolfile"))
            {
               symbolFile = 1;
               continue;
            }

            if (arg.equalsIgnoreCase("-afo"))
            {
               afo = true;
               continue;
            }

            if (arg.equalsIgnoreCase("-parsetree"))
            {
               parseTree = 1;
               continue;
            }

            if (arg.equalsIgnoreCase("-log"))
            {
               ensureArgument(argIndex, extraArgs, "-log");
               try
               {
                  // Adds a second stream; messages keep going to System.out as well.
                  log.addPrintStream(new PrintStream(new FileOutputStream(extraArgs[argIndex++])));
               }
               catch (Exception e)
               {
                  log.println("Couldn't create log : " + e.getMessage());
               }
               continue;
            }

            if (arg.startsWith(":"))
            {
               parseCommandLineVar(arg, map);
               continue;
            }

            if (inputFile == null)
            {
               inputFile = arg;
               continue;
            }

            log.println("Warning. Allready have an inputfile. Won't use '" + arg + "'");
         }

         //----------The user has fed us the options
         Log.setDebugging(debug);
         Log.setWarnings(warnings);

         // A static switch set before any output is produced, because C64File reads it when the
         // memory blocks are written.
         C64File.allowOverlappingMemoryBlocks(aom);

         if (inputFile == null)
         {
            log.println("Error: No inputfile supplied.");
            System.exit(1);
         }

         if (!(new File(inputFile)).exists())
         {
            log.println("Error: Inputfile '" + inputFile + "' doesn't exist.");
            System.exit(1);
         }

         // The name without its last extension, used for the default output and the symbol files,
         // e.g. "game.asm" gives "game", so the output is "game.prg", or "game.bin" with -binfile.
         String baseName = inputFile;
         int dotPos = baseName.lastIndexOf('.');
         if (dotPos >= 0)
         {
            baseName = baseName.substring(0, dotPos);
         }

         if (outputFile == null)
         {
            String ext = binFile ? ".bin" : ".prg";
            outputFile = baseName + ext;
         }

         if (parseTree != 0)
         {
            // The dump always goes to this fixed name in the working directory, whatever the input
            // file is called.
            writer = new FileWriter("parsetree_.txt");
         }

         //---------------Setup the context------------------
         long assembleTime = System.nanoTime();
         state.setSourceLibraryPath(libraryDirs);
         state.setDtvMode(dtv);

         //----------- Put the commanline vars in place
         HashtableValue cmdLineVars = new HashtableValue().addStringValues(map);
         // The variables are locked and stored as a constant in the system scope before parsing,
         // so source code can read cmdLineVars but not change it.
         cmdLineVars.lock(null);

         state.getSystemScope().getSymbols().putErrorIfExist("cmdLineVars", new ConstantReferenceValue(cmdLineVars), "ERROR!", null);

         //----Adding native Libraries---------------
         state.addLibrary(new MathLibrary());
         state.addLibrary(new PrintLibrary());
         state.addLibrary(new VectorLibrary());
         state.addLibrary(new StdConstructorLibrary());
         state.addLibrary(new MiscLibrary());
         state.addLibrary(new MnemonicsLibrary());

         //----------------Start the assemblyu-----------------
         boolean first = true;
         StringBuffer buffer = new StringBuffer();
         buffer.append("User Arguments: ");
         // HashMap iteration order is not defined, so the printed order of user arguments can
         // differ from the command line.
         for (Map.Entry<String, String> entry : map.entrySet())
         {
            if (first)
               first = false;
            else
               buffer.append(", ");
            buffer.append(entry.getKey() + "=" + entry.getValue());
         }
         if (!first)
            log.println(buffer.toString());

         //---------parse--------------------
         log.println("parsing");
         AsmNodeList nodes = new AsmNodeList();
         nodes.add(AssemblerToolbox.loadAndLex(KickAssembler.class.getResourceAsStream(AUTO_INCLUDED_FILE), AUTO_INCLUDED_FILE, state, null));
         // The canonical parent directory of the input becomes the state's current directory
         // before that file is loaded.
         state.setCurrentDirectory(state.getFile(inputFile, null).getCanonicalFile().getParentFile());
         nodes.add(AssemblerToolbox.loadAndLex(inputFile, state, null));
         AsmNode node = nodes;
         if (parseTree != 0)
         {
            writer.append("*****  Init tree *****\n");
            writer.append(node.toNodeTreeString(new NodeTreeBuilder()).toString());
            writer.append("\n");
         }

         // Each pass resets per-pass state with prepareNewParse. Only pass 1 registers meta
         // definitions and runs preParse. parse may return a new tree, so node is replaced each
         // time.
         do
         {
            state.prepareNewParse();
            log.println("flex pass " + state.getPassNo());
            if (state.getPassNo() == 1)
            {
               node.registerMetaDefinitions(state);
               node.preParse(state);
               if (parseTree != 0)
               {
                  writer.append("\n*****  Parsetree after preparse *****\n");
                  writer.append(node.toNodeTreeString(new NodeTreeBuilder()).toString());
                  writer.append("\n");
               }
            }
            node = node.parse(state);
            if (parseTree != 0)
            {
               writer.append("\n*****  Parsetree after parse " + state.getPassNo() + " *****\n");
               writer.append(node.toNodeTreeString(new NodeTreeBuilder()).toString());
               writer.append("\n");
            }

            // This check ends the loop when a pass changes nothing. A last pass with
            // failOnInvalidValue set is expected to throw the real error, and the generic AsmError
            // covers the case where it does not.
            if (!state.getMadeMetaProgress() && !node.isFinished())
            {
               state.prepareNewParse();
               state.setFailOnInvalidValue(true);
               node.parse(state);
               throw new AsmError("Made no progress and cant solve the program.. You should have gotten an error. Contact the author!", null);
            }

         }
         while (!node.isFinished());

         //------------Output------------------------
         log.println("Output pass");
         // Output starts at the state's default memory position, and the afo flag is passed
         // through to the receiver.
         MainOutputReciever reciever = new MainOutputReciever(EvaluationState.defaultMemoryPosition, afo);
         node.deliverOutput(reciever);
         reciever.finish();

         // Nanoseconds are divided by 1,000,000 with integer division, e.g. 12,750,000 ns is
         // logged as 12 ms.
         assembleTime = System.nanoTime() - assembleTime;
         if (time != 0)
            log.println("Assemble time = " + (assembleTime / 1000000) + " ms");

         Timer.printTimers();

         if (writer != null)
         {
            try
            {
               writer.close();
               // Cleared so the catch block below does not close it a second time.
               writer = null;
            }
            catch (Exception e)
            { /* do nothing */
            }
         }
         if (showMem != 0)
         {
            log.println();
            log.println(AssemblerToolbox.printMemoryBlocks(reciever.getMemoryBlocks()));
         }

         AssertManager assertManager = state.getAssertManager();
         if (assertManager.getNoOfAsserts() > 0)
         {
            log.println();
            // The suffix reads " failed" only when no assert failed, e.g. 5 asserts with 2
            // failures logs "Made 5 asserts , 2 FAILED!".
            String extra = (assertManager.getNoOfFailedAsserts() == 0) ? " failed" : " FAILED!";
            log.println("Made " + assertManager.getNoOfAsserts() + " asserts , " + assertManager.getNoOfFailedAsserts() + extra);
         }

         //------Write-----------------------------------
         C64File c64File = new C64File(reciever.getMemoryBlocks(), fillByte);
         log.println("Writing file: " + outputFile);
         c64File.writeFile(outputFile, binFile);

         if (viceSymbols != 0)
         {
            // Symbol file names come from the input's base name, not from -o.
            String viceSymbolFileName = baseName + ".vs";
            log.println("Writing Vice symbol file: " + viceSymbolFileName);
            (new ViceSymbolFile(state.getCurrentScope())).writeFile(viceSymbolFileName);
         }

         if (symbolFile != 0)
         {
            String symbFileName = baseName + ".sym";
            (new SymbolFile(state.getCurrentScope())).writeFile(symbFileName);
            log.println("Writing Symbol file: " + symbFileName);
         }

         if (executeCommand != null)
         {
            // Runtime.exec(String) splits this string on whitespace, and the process is started
            // without waiting for it. A launch failure is only logged and does not fail the run.
            String cmd = executeCommand + " " + outputFile;
            try
            {
               Runtime.getRuntime().exec(cmd);
            }
            catch (Exception e)
            {
               log.error("Error while executing external program: " + e);
            }
         }
      }
      catch (Exception e)
      {
         // Attaches the evaluation call stack so the logged error can show where in the source it
         // arose.
         if (e instanceof AsmError)
         {
            ((AsmError) e).setCallStack(state.getCallStack());
         }

         if (writer != null)
         {
            try
            {
               writer.close();
            }
            catch (Exception c)
            { /* do nothing */
            }
         }

         log.error(e);
         // Any failure during assembly ends the process with status 1.
         System.exit(1);
      }
   }

   /**
    * Splits `:name=value` at the first '=': the name is everything after the colon and the value
    * is the rest. For example, `:x="hi there"` stores x as hi there. An empty value is allowed,
    * but an empty name is rejected. Quotes are stripped only when they wrap the whole value, and a
    * lone `"` counts as unterminated.
    */
   static void parseCommandLineVar(String arg, Map<String, String> map)
   {
      int equalsPos = arg.indexOf('=');
      if (equalsPos < 0)
      {
         throw new AsmError("Can't parse user command line argument. Missing '='. " + arg, null);
      }

      String name = arg.substring(1, equalsPos);
      String value = arg.substring(equalsPos + 1);

      if (name.length() == 0)
      {
         throw new AsmError("Can't parse user command line argument. Invalid argument name. " + arg, null);
      }

      if (value.length() != 0 && value.charAt(0) == '\"')
      {
         if (value.length() < 2 || value.charAt(value.length() - 1) != '\"')
         {
            throw new AsmError("Unterminated '\"' in command line argument. " + arg, null);
         }

         value = value.substring(1, value.length() - 1);
      }

      map.put(name, value);
   }

   /**
    * Exits instead of throwing, so the catch block in main and its error logging are skipped.
    */
   private static void ensureArgument(int argIndex, String[] extraArgs, String anOption)
   {
      if (argIndex >= extraArgs.length)
      {
         log.println("Missing parameter for '" + anOption + "' option");
         System.exit(1);
      }
   }

   /**
    * Finds the code location. For a jar it uses the jar's directory. For a class directory it uses
    * the parent only if that directory holds the class under its package path. Any failure to
    * locate the config file, or its absence, returns args unchanged. An IOException while reading
    * it ends the process instead.
    */
   private static String[] getExtraArgs(String[] args)
   {
      File configFile = null;

      try
      {
         File baseDir = new File(KickAssembler.class.getProtectionDomain().getCodeSource().getLocation().toURI());
         if (!baseDir.isDirectory())
         {
            baseDir = baseDir.getParentFile();
         }
         else
         {
            if (javaFileExist(baseDir, KickAssembler.class.getCanonicalName()))
            {
               baseDir = baseDir.getParentFile();
            }
         }
         configFile = new File(baseDir, CONFIG_FILE);
         if (!configFile.exists())
         {
            return args;
         }
      }
      catch (Exception e)
      {
         return args;
      }

      List<String> argumentList = new ArrayList<String>();

      // Each line can add several arguments; parseConfigLine appends them in order.
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(configFile))))
      {
         String line = null;
         while ((line = reader.readLine()) != null)
         {
            parseConfigLine(line, argumentList);
         }
      }
      catch (IOException e)
      {
         System.out.println("Error while reading config file (" + CONFIG_FILE + "): " + e.getMessage());
         System.exit(1);
      }

      // Command-line arguments follow the config arguments.
      for (String arg : args)
      {
         argumentList.add(arg);
      }

      String[] resultArgs = new String[argumentList.size()];
      int i = 0;
      for (String arg : argumentList)
      {
         resultArgs[i++] = arg;
      }

      return resultArgs;
   }

   /**
    * Walks the package parts as nested directories and adds ".class" to the last one, e.g.
    * "cml.kickass.KickAssembler" checks baseDir/cml/kickass/KickAssembler.class. It returns false
    * at the first missing step.
    */
   private static boolean javaFileExist(File baseDir, String canonicalName)
   {
      StringTokenizer tokenizer = new StringTokenizer(canonicalName, ".");
      File currentFile = baseDir;
      while (tokenizer.hasMoreTokens())
      {
         String fileName = tokenizer.nextToken();
         if (!tokenizer.hasMoreTokens())
         {
            fileName += ".class";
         }
         currentFile = new File(currentFile, fileName);
         if (!currentFile.exists())
         {
            return false;
         }
      }
      return true;
   }

   /**
    * Text before the first quote is split on whitespace, a quoted part becomes a single argument,
    * and the rest after the closing quote is handled by recursion. E.g. `-libdir "my libs" -debug`
    * has its quote at 8, yields "-libdir", takes "my libs" up to the quote at 16, then recurses on
    * " -debug".
    */
   private static void parseConfigLine(String line, List<String> argumentList)
   {
      int firstQuote = line.indexOf('\"');
      String tmpLine = firstQuote < 0 ? line : line.substring(0, firstQuote);
      StringTokenizer tokenizer = new StringTokenizer(tmpLine);

      while (tokenizer.hasMoreTokens())
      {
         argumentList.add(tokenizer.nextToken());
      }

      // With no opening quote, firstQuote is -1, so the search starts at 0 and finds nothing. The
      // end then falls to the line length, which stops the recursion below.
      int endQuotePos = line.indexOf('\"', firstQuote + 1);
      if (endQuotePos < 0)
      {
         // An unterminated quote runs to the end of the line; empty quotes add an empty argument.
         endQuotePos = line.length();
      }

      if (firstQuote >= 0)
      {
         argumentList.add(line.substring(firstQuote + 1, endQuotePos));
      }
      // Recursion happens only while characters remain after the closing quote, so each call works
      // on a strictly shorter string.
      if ((endQuotePos + 1) < line.length())
      {
         parseConfigLine(line.substring(endQuotePos + 1), argumentList);
      }

   }
}
