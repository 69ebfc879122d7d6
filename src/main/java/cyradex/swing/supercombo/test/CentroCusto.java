package cyradex.swing.supercombo.test;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Proxy;

/**
 * Centro de custo: codigo pontuado da conta (ex. 1.2.3) e descricao,
 * status true quando a conta esta inativa.
 */
@Entity
@Table(name = "centro_custo")
@Proxy(lazy = false)
public class CentroCusto implements Serializable {
    @Id
    private Integer id;
    /**
     * The code is dotted text. Sorting it as a plain string would put 2.10 before 2.9.
     */
    private String codigo;
    private String descricao;
    /**
     * This is a Boolean object, so it can be null as well as true or false.
     */
    private Boolean status;

    public Integer getId() {
        return id;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public Boolean getStatus() {
        return status;
    }
}
