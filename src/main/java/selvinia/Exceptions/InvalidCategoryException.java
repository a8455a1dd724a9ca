package selvinia.Exceptions;

/**
 * Thrown when tolerences are asked for a category they do not have.
 */
public class InvalidCategoryException extends Exception
{
}
