/*
 * Serializable pair of a name and a toado string, read and written through its getters and
 * setters.
 */
package app.models;

import java.io.Serializable;

public class TPChinaModel implements Serializable {
    String name;
    String toado;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToado() {
        return toado;
    }

    public void setToado(String toado) {
        this.toado = toado;
    }
}
