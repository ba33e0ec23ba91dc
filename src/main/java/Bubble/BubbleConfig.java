/*
 * Holds the game settings (player name, sound volume, language) and persists them under the key
 * "Config" through BubbleIO. write turns the fields into a byte record headed by a format version,
 * and read restores fields from such a record.
 */
package Bubble;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BubbleConfig {

    //stores the configuration of the game
    private byte version;
    private String currentPlayerName = "Dummy";
    private short soundVolume = 40;
    private int language;
    public static final int LANGUAGE_ENGLISH = 0;
    public static final int LANGUAGE_CHINESE = 1;


    public BubbleConfig() {

        // The stored version byte replaces this value when a saved record is read.
        this.version = 1;
        this.language = LANGUAGE_ENGLISH;
    }

    public void write() {
        //write configuration
        BubbleIO.write("Config", configToByteArray());
    }

    public void read() {
        byte[] data;
        //read configuration
        data = BubbleIO.read("Config");
        // A null result keeps the current values, which start as "Dummy", volume 40 and English.
        if (data != null) {
            byteArrayToConfig(data);
        }
    }

    private byte[] configToByteArray() {
        //turn configuration into a byte array
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream os = new DataOutputStream(baos);
        try {
            // Record layout is the version byte 2, then the name in modified UTF-8, the volume as
            // a short and the language as a short.
            os.writeByte(2);
            os.writeUTF(getCurrentPlayerName());
            os.writeShort(getSoundVolume());
            // writeShort keeps only the low 16 bits of the int language code.
            os.writeShort(getLanguage());  //version2

            os.close();
        } catch (IOException ex) {
            System.out.println("BubbleConfig error");
            System.out.println(ex.toString());
        }

        // After an IOException, any bytes written before the failure are still returned.
        return baos.toByteArray();
    }

    private void byteArrayToConfig(byte[] data) {
        //turn a byte array into a configuration

        DataInputStream is = new DataInputStream(new ByteArrayInputStream(data));

        try {
            version = is.readByte();
            // Fields must be read in the order they were written, and version 1 records hold only
            // the name and the volume.
            if (version >= 1) {
                setCurrentPlayerName(is.readUTF());
                setSoundVolume(is.readShort());
            }
            if (version >= 2) {
                System.out.println("version 2in bubbleconfig");
            }
            is.close();
        } catch (IOException ex) {
            System.out.println(ex.toString());
        }
    }

    public String getCurrentPlayerName() {
        return currentPlayerName;
    }

    public void setCurrentPlayerName(String currentPlayerName) {
        this.currentPlayerName = currentPlayerName;
    }

    public short getSoundVolume() {
        return soundVolume;
    }

    public void setSoundVolume(short sound) {
        soundVolume = sound;
    }

    public int getLanguage() {
        return language;
    }

}
