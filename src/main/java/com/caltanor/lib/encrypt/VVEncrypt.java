/*
 * Scrambles a string with randomly chosen keys and appends those keys to the output. step1 shifts
 * every character by one random key character within the range min..max and appends that key.
 * step2 shifts by a repeating random key of 1 to 5 characters, then appends the key and a length
 * marker. process runs step1 then step2 once per layer and ends with a layer-count marker; all
 * steps share one Random, and the static TIME_OFFSET is shared by every instance.
 */
package com.caltanor.lib.encrypt;

import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

public class VVEncrypt {
    private int min = '0';
    private int max = 'z';
    private int layer = 3;
    private static long TIME_OFFSET = 0L;
    private Random random = new Random();
    
    public VVEncrypt(){
        
    }
    
    public VVEncrypt(int min, int max, int layer){
        this.min = min;
        this.max = max;
        this.layer = layer;
    }
    
    private String step1(String strInput){
        char[] cInput = strInput.toCharArray();
        if (cInput.length == 0){
            return "";
        }
        char key = (char)(random.nextInt((max - min) + 1) + min);
        for (int i=0; i<cInput.length; i++){
            // With the default bounds the range is 75 wide. For input 'a' and key '5' this
            // computes (49 + 5) % 75 + 48 = 102, which is 'f'.
            cInput[i] = (char)((cInput[i] - min + (key - min)) % ((max - min) + 1) + min);
        }
        
        return String.valueOf(cInput) + key;
    }
    
    private String step2(String strInput){
        char[] cInput = strInput.toCharArray();
        if (cInput.length == 0){
            return "";
        }
        char k = (char)(random.nextInt(5) + 1);
        String strKey = "";
        for (int i=0; i<k; i++){
            strKey += (char)(random.nextInt((max - min) + 1) + min);
        }
        String str = "";
        while (str.length() < strInput.length()){
            str += strKey;
        }
        char[] cKey = str.toCharArray();
        for (int i=0; i<cInput.length; i++){
            cInput[i] = (char)((cInput[i] - min + (cKey[i] - min)) % ((max - min) + 1) + min);
        }
        
        // The last character encodes k, so with min '0' and k = 2 the output ends in '2'.
        return String.valueOf(cInput) + strKey + (char)(min + k);
    }
    
    private String process(String strInput){
        try{
            int n = 0;
            if (layer > 0){
                n = layer;
            }
            else{
                n = random.nextInt(5);
            }
            for (int i=0; i<n; i++){
                strInput = step1(strInput);
                strInput = step2(strInput);
            }
            
            return strInput + (char)(min + n);
        }
        catch(Exception  ex){
            Logger.getLogger(VVEncrypt.class.getName()).log(Level.SEVERE, null, ex);
        }
        return "";
    }

    public static void setTimeBase(long time){
        // Stores how far the local clock is ahead of the given time; for example, a time 1000 ms
        // behind the local clock gives an offset of 1000.
        TIME_OFFSET = System.currentTimeMillis() - time;
    }
}
