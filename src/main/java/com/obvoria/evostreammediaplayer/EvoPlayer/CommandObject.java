/*
 * Holds a command name, an ordered list of arguments and a base64 flag, and converts them to and
 * from a JSON object with the keys command, argument and base64. Arguments travel as one string
 * joined by single spaces, so an argument that contains a space becomes several arguments when
 * parsed back. Parse and build failures print a stack trace and leave defaults in place instead of
 * throwing.
 */
package com.obvoria.evostreammediaplayer.EvoPlayer;

import java.util.Arrays;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandObject {

    private String command;
    private LinkedList<String> arguments;
    private boolean base64encoded;
    /**
     * JSON parsed by the string constructor, or null after a parse failure; serialize builds a
     * fresh object and does not store it here.
     */
    private JSONObject serialized;

    public CommandObject(String deserialize) {
        command = "";
        arguments = new LinkedList<>();
        this.base64encoded = false;
        deserialize(deserialize);
    }

    public CommandObject(String command, String[] arguments, boolean base64encoded) {
        this.command = command;
        this.arguments = new LinkedList<>();
        if (arguments != null) {
            this.arguments.addAll(Arrays.asList(arguments));
        }
        this.base64encoded = base64encoded;
        serialize();
    }

    private void deserialize(String serialized) {

        try {
            this.serialized = new JSONObject(serialized);
            this.command = this.serialized.getString("command");
            // A missing argument key yields an empty string, which the check below turns into an
            // empty argument list.
            String arguments = this.serialized.optString("argument","");
            this.base64encoded = this.serialized.optBoolean("base64", false);
            if (! arguments.equals("")) {
                // Splitting on a single space keeps empty entries between repeated spaces: "a  b"
                // gives "a", "" and "b", while trailing empty entries are dropped.
                String[] args = arguments.split(" ");
                this.arguments.addAll(Arrays.asList(args));
            }
        } catch (JSONException e) {
            // Only the constructor and getString can throw, so command is still its initial empty
            // string whenever this runs.
            this.serialized = null;
            e.printStackTrace();
        }
    }

    public String serialize() {
        JSONObject object = null;

        try {
            object = new JSONObject();
            object.put("command", command);
            // Process the arguments array to combine them as a string
            StringBuilder sb = new StringBuilder();
            for (String s : arguments) {
                sb.append(s);
                sb.append(" ");
            }

            // Each argument was followed by a space, so ["a","b"] builds "a b " and trim turns it
            // into "a b"; trim also strips spaces at the start of the first argument or the end of
            // the last.
            StringBuilder output = new StringBuilder(sb.toString().trim());
            object.put("argument", output.toString());
            object.put("base64", base64encoded);

        } catch (JSONException e) {
            e.printStackTrace();
            object = null;
        }

        // An empty string, not null, signals that building the JSON failed.
        return object == null ? "" : object.toString();
    }

    public String getCommand() {
        return command;
    }

    public String[] getArguments() {
        // Copies the list into a new array, so changing the returned array leaves the object's
        // arguments unchanged.
        return arguments.toArray(new String[arguments.size()]);
    }

    public boolean isBase64Encoded() {
        return base64encoded;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void addArgument(String argument) {
        arguments.add(argument);
    }

    public void setBase64Encoded(boolean base64encoded) {
        this.base64encoded = base64encoded;
    }
}
