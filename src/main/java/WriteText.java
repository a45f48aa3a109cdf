/*
 * Line-oriented text helpers for the files under Kprotect/: append or overwrite a line, find a
 * line by a space-ended word, take substrings, and drop matching lines. Lookups return the string
 * "false" when nothing is found or reading fails, and callers test for that sentinel.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class WriteText {

	/**
	 * Writes one line followed by a newline. blnAppend chooses between appending and replacing the
	 * file, and errors are only printed.
	 */
	public static void writer(String writeChest, String Filename, Boolean blnAppend)
	{
		try
		{
			FileWriter fstream = new FileWriter("Kprotect/" + Filename, blnAppend);
			BufferedWriter out = new BufferedWriter(fstream);
			out.write(writeChest);
			out.newLine();
			out.close();
		}
		catch (Exception e)
		{
			System.err.println("Error: " + e.getMessage());
		}
	}
	/**
	 * Scans every line and keeps the last one containing strread as a space-ended word. The result
	 * is "false" if there is no match, no file or an error.
	 */
	public static String reader(String strread, String Filename)
	{
		String strtest = "false";
		try
		{
			FileInputStream fstream = new FileInputStream("Kprotect/" + Filename);

			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			while ((strLine = br.readLine()) != null)
			{
				if(WriteText.CheckforWord(strread, strLine)){
					strtest = strLine;
				}
			}
			in.close();
			return strtest;

		}
		catch (Exception e)
		{
			System.err.println("Error: " + e.getMessage());
		}
		return strtest;
	}

	/**
	 * Returns "false" instead of a substring when end - begin exceeds the string length. Otherwise
	 * it defers to substring's own bounds.
	 */
	public static String Mid(String str, Integer begin, Integer end) {
		String VlMid = "false";
		if (end - begin <= str.length()) {
			VlMid = str.substring(begin, end);
		}
		return VlMid;
	}
	/**
	 * Splits on single spaces and compares only tokens followed by a space. In "a b o", "a" and
	 * "b" can match but the final "o" never does.
	 */
	public static boolean CheckforWord(String Read, String Line) {
		boolean VlCheckforWord = false;
		Integer Counter = 0;
		String str = "";
		String Check;
		while (Counter < Line.length() && VlCheckforWord != true ) {
			Check = Mid(Line, Counter, Counter + 1);
			char token = Check.charAt(0);
			if (token == ' ') {
				if (str.equals(Read)) {
					VlCheckforWord = true; 
				}
				str = "";
			} else {
				str = str + Check;
			}
			Counter++;
		}
		return VlCheckforWord;
	}


    public static void removeLineFromFile(String file, String lineToRemove) {

        try {

          File inFile = new File("Kprotect/" + file);
    
          if (!inFile.isFile()) {
            System.out.println("Parameter is not an existing file");
          }

          File tempFile = new File("Kprotect/ " + file + " .tmp");
          
          FileInputStream fstreamer = new FileInputStream("Kprotect/" + file);
          DataInputStream in = new DataInputStream(fstreamer);
          BufferedReader br = new BufferedReader(new InputStreamReader(in));
          FileWriter fstream = new FileWriter("Kprotect/ " + file + " .tmp");
          BufferedWriter out = new BufferedWriter(fstream);

    
          String line = null;
    
          //Read from the original file and write to the new
          //unless content matches data to be removed.
          while ((line = br.readLine()) != null) {
    
            if (!line.trim().equals(lineToRemove.trim())) {
    
              out.write(line);
              out.newLine();
              out.flush();
            }
          }
          out.close();
          br.close();

    
          //Delete the original file
          if (!inFile.delete()) {
            System.out.println("Could not delete file");
          }
    
          //Rename the new file to the filename the original file had.
          if (!tempFile.renameTo(inFile))
            System.out.println("Could not rename file");
    
        }
        catch (FileNotFoundException ex) {
          ex.printStackTrace();
        }
        catch (IOException ex) {
          ex.printStackTrace();
        }
      }

}
