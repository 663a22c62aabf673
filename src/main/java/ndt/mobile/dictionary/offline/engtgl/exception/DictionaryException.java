package ndt.mobile.dictionary.offline.engtgl.exception;

/**
 * Dictionary exception.
 */
public class DictionaryException extends Exception {

}
