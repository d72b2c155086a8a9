/*
 * Copies the first 96 bytes of a level; shorter input throws and longer input is cut.
 */
package app.game;

//Level format
public class LevelData{

    public byte[] data = new byte[96];
    public LevelData(byte[] b){
        for(int i = 0 ; i < 96 ; i++ ){
            data[i] = b[i];
        }
    }

}
