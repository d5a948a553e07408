package model;

/**
 * Common base of the JSON value objects. It holds no state; the int argument is kept as the
 * subclasses pass it.
 */
public class BaseModel {

    public BaseModel(int id) {
    }
}
