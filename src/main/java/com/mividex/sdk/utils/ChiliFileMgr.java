/*
 * Stores a string encrypted in an app-private file and reads it back. Save encrypts the text with
 * ChiliDESUtil under the fixed password field and overwrites the file. load reads the whole file,
 * decrypts it with the same password and rebuilds the text. Both sides must therefore keep the
 * same key and the same default charset.
 */
package com.mividex.sdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * ChiliFileMgr 用来写入文件记录或者读取文件记录，支持加密
 */
public class ChiliFileMgr {
    public static void Save(Context context,String data,String filePath)
    {
        // MODE_PRIVATE replaces any existing content of the file.
        try (FileOutputStream outputStream = context.openFileOutput(
                    filePath,
                    Context.MODE_PRIVATE)) {

            outputStream.write(ChiliDESUtil.DesCrypto(data.getBytes(), password));
        } catch (FileNotFoundException e) {
            ChiliLog.Info("ChiliRecord File Not Found");
        } catch (IOException e) {
            ChiliLog.Info("ChiliRecord File IOException");
        }
    }
    public static String load(Context context,String filePath)
    {
        try (FileInputStream inputStream =  context.openFileInput(filePath)) {

            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] data = new byte[1024];

            // Reads in 1024-byte chunks until read returns -1; for example, a 2500-byte file takes
            // reads of 1024, 1024 and 452 bytes.
            while(true){
                int count = inputStream.read(data);
                if(count == -1){
                    break;
                }

                bout.write(data, 0, count);
            }
            bout.close();
            byte[] resultData =ChiliDESUtil.Decrypt(bout.toByteArray(), password);
            // A failed decryption returns null, the same result as a missing or unreadable file.
            if(resultData!=null){
                return new String(resultData);
            }
        } catch (FileNotFoundException e) {
            ChiliLog.Info("ChiliRecord File Not Found");
        } catch (IOException e) {
            ChiliLog.Info("ChiliRecord File IOException");
        }

        return null;
    }


    /**
     * Changing this value makes files written earlier unreadable, because load would decrypt them
     * with the new key.
     */
    final static String password = "chilisdk";
}
