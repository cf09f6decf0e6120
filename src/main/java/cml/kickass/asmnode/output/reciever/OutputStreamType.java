/*
 * The two targets that MainOutputReciever.streamOutput tells apart.
 */
package cml.kickass.asmnode.output.reciever;

public enum OutputStreamType {
	CONSOLE, FILE
}
