package com.torbetix.agentlib;

/**
 * Static helpers only; the private constructor blocks instances.
 */
public final class HardwareKeyMaster
{
    //
    // Constructors
    //
    private HardwareKeyMaster() { }


    //
    // Methods
    //
    private static native int nativeAsymmetricDecryptData(byte[] toDecrypt, byte[] decryptedData);
    private static native int nativeAsymmetricEncryptData(byte[] key, byte[] toEncrypt, byte[] encryptedData);


    /**
     * Decrypts the data.
     * @param toDecrypt The data to decrypt.
     * @param decryptedData The storage to contain the decrypted data.
     * @return True if successful or false if errors occurred.
     */
    public static boolean AsymmetricDecryptData(final byte[] toDecrypt, byte[] decryptedData)
    {
        // Any nonzero native code becomes false, so the specific error is lost. The caller must
        // allocate decryptedData, and its size is not checked here.
        return (HardwareKeyMaster.nativeAsymmetricDecryptData(toDecrypt, decryptedData) == 0);
    }


    /**
     * Encrypts the data.
     * @param key The key with which to encrypt the data.
     * @param toEncrypt The data to encrypt.
     * @param encryptedData The storage to contain the encrypted data.
     * @return True if successful or false if errors occurred.
     */
    public static boolean AsymmetricEncryptData(final byte[] key,
                                                final byte[] toEncrypt,
                                                byte[] encryptedData)
    {
        return (HardwareKeyMaster.nativeAsymmetricEncryptData(key, toEncrypt, encryptedData) == 0);
    }
}
